/*
 * Grammar of the SEDNA query language (CQL). The parser is generated at build time; the listener
 * SednaQLListener (kept in the source tree) is filled by SednaQLQueryListener, which passes results
 * upward through the "returns" fields below. Keywords are case-insensitive. Comments go to
 * channel 2, where CQLParser reads them again with the SednaQLComment grammar (hints).
 *
 * The token types of the operators are fixed by number: SednaQLQueryListener switches on them
 * (7 and 23 equal, 19-22 less/greater, 24 case-insensitive equal, 25/26 not equal, 27/28
 * case-insensitive not equal, 8-14 arithmetic), so the first 28 lexer rules keep their order.
 */
grammar SednaQL;

options {
  caseInsensitive = true;
}

@parser::header {
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.multiple.FunctionOperator;
import de.sytavia.doxis4.commons.query.tree.value.SingleValue;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;
import java.util.List;
}

parse
 : ( select_stmt SCOL? | error ) EOF
 ;

error
 : UNEXPECTED_CHAR
   { notifyErrorListeners($UNEXPECTED_CHAR, "unexpected character " + $UNEXPECTED_CHAR.text, null); }
 ;

select_stmt
 : select select_option*
 ;

select_option
 : limit_option
 | nohits_option
 ;

limit_option
 : LIMIT expr
 ;

nohits_option
 : NOHITS
 ;

select
 : SELECT projection from_part where_part? fulltext_part? cluster_part? groupby_part? order_part? aggregate_part?
 ;

from_part
 : FROM table_names table_alias? join*
 ;

where_part
 : WHERE where
 ;

fulltext_part
 : FULLTEXT function ( COMMA function )* fthints? HOTSPOTS?
 ;

cluster_part
 : CLUSTER function ( COMMA function )*
 ;

aggregate_part
 : AGGREGATE function ( COMMA function )*
 ;

groupby_part
 : GROUP BY groupby having?
 ;

order_part
 : ORDER BY ordering_term ( COMMA ordering_term )*
 ;

join
 : JOIN table_name table_alias?
 ;

type_name returns [ValueType type]
 : STRING
 | NUMBER
 | BOOLEAN
 | DATE
 | DATETIME
 | FLOAT
 ;

projection
 : DISTINCT? result_column ( COMMA result_column )*
 ;

// "*" fetches the row, "~" the row with single values only
result_column returns [boolean isStar, boolean isSingleValueOnly, Expression tree, String alias]
 : star=( STAR | TILDE )
 | any_name DOT star=( STAR | TILDE )
 | expr column_alias?
 ;

table_names
 : table_name ( COMMA table_name )*
 ;

where
 : search_condition_or
 ;

expr_part
 : expr EOF
 ;

fthints
 : INDEX_FIRST
 | FULLTEXT_FIRST
 ;

search_condition_or returns [Expression tree]
 : search_condition_and ( OR search_condition_and )*
 | function
 ;

search_condition_and returns [Expression tree]
 : search_condition_not ( AND search_condition_not )*
 ;

search_condition_not returns [Expression tree]
 : NOT? predicate
 ;

predicate returns [Expression tree]
 : expr op=( ASSIGN | EQ | LT | LT_EQ | GT | GT_EQ | IEQ | NOT_EQ1 | NOT_EQ2 | INOT_EQ1 | INOT_EQ2 ) expr #PredBinary
 | l=expr NOT? ( LIKE | ILIKE ) r=expr                                                                 #PredLike
 | expr IS NOT? NULL                                                                                   #PredNulls
 | expr NOT? BETWEEN expr AND expr                                                                     #PredBetween
 | expr NOT? IN ( OPEN_PAR expr_list CLOSE_PAR | column_name | function )                              #PredIN
 | OPEN_PAR search_condition_or CLOSE_PAR                                                              #PredParenthesis
 | ( TRUE | FALSE )                                                                                    #PredBoolean
 ;

expr returns [Expression tree]
 : BIND_PARAMETER                              #Bind
 | function                                    #ExpFunctions
 | OPEN_PAR expr CLOSE_PAR                     #ExpParenthesis
 | literal_value                               #ExpLiteral
 | unary_operator expr                         #ExpUnary
 | expr op=PIPE2 expr                          #ExpBinary
 | expr op=( STAR | DIV | MOD ) expr           #ExpBinary
 | expr op=( PLUS | MINUS ) expr               #ExpBinary
 | CAST OPEN_PAR expr AS type_name CLOSE_PAR   #ExpCasts
 | column_name                                 #ExpColumn
 ;

unary_operator
 : MINUS
 | PLUS
 | NOT
 ;

function returns [FunctionOperator tree]
 : function_name OPEN_PAR ( star=STAR
                          | DISTINCT? expr ( COMMA expr )* ( COMMA nameable_parm )*
                          | nameable_parm ( COMMA nameable_parm )*
                          )? CLOSE_PAR
 ;

// a named function parameter, written "name"=expr
nameable_parm returns [Expression tree]
 : any_name ASSIGN expr
 ;

expr_list returns [Expression tree]
 : expr ( COMMA expr )*
 ;

groupby
 : expr ( COMMA expr )*
 ;

having
 : HAVING search_condition_or
 ;

ordering_term
 : expr ( ASC | DESC )?
 ;

signed_number
 : ( PLUS | MINUS )? NUMERIC_LITERAL
 ;

literal_value returns [SingleValue val]
 : NUMERIC_LITERAL
 | STRING_LITERAL
 | NULL
 | TRUE
 | FALSE
 ;

// keywords that may be used as names (CQLParser.RESTRICTED_KEYWORDS may not)
keyword
 : AGGREGATE
 | BOOLEAN
 | CLUSTER
 | DATE
 | DATETIME
 | FLOAT
 | FULLTEXT
 | FULLTEXT_FIRST
 | HOTSPOTS
 | INDEX_FIRST
 | JOIN
 | LIMIT
 | NOHITS
 | NUMBER
 | STRING
 | V_PPCR
 | V_TARGETCRS
 ;

name
 : any_name
 ;

function_name returns [String s]
 : any_name
 ;

database_name
 : any_name
 ;

// a repository, its short names joined with '#'
table_name returns [List<String> s]
 : any_name ( HASH any_name )*
 ;

table_alias returns [String alias]
 : AS any_name
 ;

column_name returns [Expression tree]
 : any_name ( DOT any_name )?
 ;

column_alias returns [String alias]
 : AS any_name
 ;

any_name returns [String s]
 : IDENTIFIER #AnyNameID
 | keyword    #AnyNameKeyword
 ;

// token types 1 to 28: order fixed, see above
SCOL : ';';
DOT : '.';
OPEN_PAR : '(';
CLOSE_PAR : ')';
COMMA : ',';
HASH : '#';
ASSIGN : '=';
STAR : '*';
PLUS : '+';
MINUS : '-';
TILDE : '~';
PIPE2 : '||';
DIV : '/';
MOD : '%';
LT2 : '<<';
GT2 : '>>';
AMP : '&';
PIPE : '|';
LT : '<';
LT_EQ : '<=';
GT : '>';
GT_EQ : '>=';
EQ : '==';
IEQ : '~=';
NOT_EQ1 : '!=';
NOT_EQ2 : '<>';
INOT_EQ1 : '~!=';
INOT_EQ2 : '~<>';

AGGREGATE : 'AGGREGATE';
AND : 'AND';
AS : 'AS';
ASC : 'ASC';
BETWEEN : 'BETWEEN';
BOOLEAN : 'BOOLEAN';
BY : 'BY';
CAST : 'CAST';
CLUSTER : 'CLUSTER';
DATE : 'DATE';
DATETIME : 'DATETIME';
DESC : 'DESC';
DISTINCT : 'DISTINCT';
FALSE : 'FALSE';
FLOAT : 'FLOAT';
FROM : 'FROM';
FULLTEXT : 'FULLTEXT';
FULLTEXT_FIRST : 'FULLTEXT_FIRST';
GROUP : 'GROUP';
HAVING : 'HAVING';
HOTSPOTS : 'HOTSPOTS';
ILIKE : 'ILIKE';
IN : 'IN';
INDEX_FIRST : 'INDEX_FIRST';
IS : 'IS';
JOIN : 'JOIN';
LIKE : 'LIKE';
LIMIT : 'LIMIT';
NOHITS : 'NOHITS';
NOT : 'NOT';
NULL : 'NULL';
NUMBER : 'NUMBER';
OR : 'OR';
ORDER : 'ORDER';
SELECT : 'SELECT';
STRING : 'STRING';
TRUE : 'TRUE';
V_PPCR : 'V$PPCR';
V_TARGETCRS : 'V$TARGETCRS';
WHERE : 'WHERE';

// "..." with "" for a quote; the token text is the name without the quotes
IDENTIFIER
 : '"' ( ~'"' | '""' )* '"' { setText(getText().substring(1, getText().length() - 1).replace("\"\"", "\"")); }
 | [\p{L}_] [\p{L}\p{Nd}_$]*
 ;

NUMERIC_LITERAL
 : DIGIT+ ( '.' DIGIT* )? ( 'E' [-+]? DIGIT+ )?
 | '.' DIGIT+ ( 'E' [-+]? DIGIT+ )?
 ;

BIND_PARAMETER
 : '?' DIGIT*
 | [:@] [A-Z_] [A-Z_0-9]*
 ;

// '...' with '' for a quote; the token text is the value without the quotes
STRING_LITERAL
 : '\'' ( ~'\'' | '\'\'' )* '\'' { setText(getText().substring(1, getText().length() - 1).replace("''", "'")); }
 ;

COMMENT
 : '/*' .*? '*/' -> channel(2)
 ;

SPACES
 : [ \u000B\t\r\n] -> channel(HIDDEN)
 ;

UNEXPECTED_CHAR
 : .
 ;

fragment DIGIT : [0-9];
