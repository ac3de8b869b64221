/*
 * Grammar of one CQL comment (a channel-2 token of the SednaQL grammar, "/*" and the closing
 * mark included). A comment holds hints such as +Lang('de') or +ShowCosts and free text;
 * SednaQLQueryCommentListener turns the hints into query hints and keeps the rest as the comment.
 * Inside the parameter list of a hint, '...' parameters lose their quotes ('' is a quote); in
 * free text, quotes are kept as written.
 */
grammar SednaQLComment;

@lexer::members {
  /** Type of the token emitted last. */
  private int lastType = Token.INVALID_TYPE;

  /** True inside the parameter list of a hint. */
  private boolean inHintParameters = false;

  @Override
  public Token emit() {
    final Token token = super.emit();
    lastType = token.getType();
    return token;
  }
}

comment
 : COMMENT_START ( hint | any )* COMMENT_END EOF
 ;

// a hint name follows '+'; its parameter list starts right after the name
hint
 : HINTNAME ( OPEN_PAR WS* parameter WS* ( COMMA WS* parameter WS* )* CLOSE_PAR )?
 ;

parameter
 : STRING
 | WORD
 ;

any
 : ~( HINTNAME | COMMENT_END )
 ;

COMMENT_START : '/*';
COMMENT_END : '*/';

HINTNAME : '+' [a-zA-Z_] [a-zA-Z_0-9]*;

OPEN_PAR : '(' { inHintParameters = lastType == HINTNAME; };
CLOSE_PAR : ')' { inHintParameters = false; };
COMMA : ',';

STRING
 : '\'' ( ~'\'' | '\'\'' )* '\''
   { if (inHintParameters) setText(getText().substring(1, getText().length() - 1).replace("''", "'")); }
 ;

WORD : [a-zA-Z0-9_.$\-]+;

WS : [ \t\r\n\u000B]+;

OTHER : .;
