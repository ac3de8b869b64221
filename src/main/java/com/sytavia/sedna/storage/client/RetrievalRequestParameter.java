/*
 * Bundles the inputs of a content retrieval call into an immutable object that can only be made
 * through the nested builder. Callers get a builder from builder(), chain setters in any order,
 * and call build(), which copies the builder's current values into a new instance. Nothing is
 * validated, so fields never set stay null and both range values stay -1.
 */
package com.sytavia.sedna.storage.client;

/**
 * Class to ease up retrieve content operation calls with a lot of parameters.
 * Use the builder to define the required and needed parameters.
 * 
 */
public class RetrievalRequestParameter {
  
  private final String ticket;
  private final String repositoryId;
  private final String id;
  /**
   * Both range bounds are -1 when the builder's range setters were not called; no check ties start
   * to end, so start 100 with end 50 is kept as given.
   */
  private final long rangeStart;
  private final long rangeEnd;
  private final String hashValueAlgorithm;
  private final String hashValueBase64Encoded;
  private final String contentType;
  
  
  private RetrievalRequestParameter(final String ticket,
                                    final String repositoryId,
                                    final String id,
                                    final long rangeStart,
                                    final long rangeEnd,
                                    final String hashValueAlgorithm,
                                    final String hashValueBase64Encoded,
                                    final String contentType) {

    this.ticket = ticket;
    this.repositoryId = repositoryId;
    this.id = id;
    this.rangeStart = rangeStart;
    this.rangeEnd = rangeEnd;
    this.hashValueAlgorithm = hashValueAlgorithm;
    this.hashValueBase64Encoded = hashValueBase64Encoded;
    this.contentType = contentType;
  }
  
  /**
   * Each call returns a fresh builder, so two callers never see each other's settings.
   */
  public static RetrievalParameterBuilder builder() {
    return new RetrievalParameterBuilder();
  }
  
  public String getTicket() {
    return ticket;
  }

  public String getRepositoryId() {
    return repositoryId;
  }

  public String getId() {
    return id;
  }

  public long getRangeStart() {
    return rangeStart;
  }

  public long getRangeEnd() {
    return rangeEnd;
  }

  public String getHashValueAlgorithm() {
    return hashValueAlgorithm;
  }

  public String getHashValueBase64Encoded() {
    return hashValueBase64Encoded;
  }

  public String getContentType() {
    return contentType;
  }

  public static final class RetrievalParameterBuilder {
    
    private String ticketParameter;
    private String repositoryIdParameter;
    private String idParameter;
    /**
     * -1 is the default that reaches the built object whenever setRangeStart or setRangeEnd is
     * skipped.
     */
    private long rangeStartParameter = -1;
    private long rangeEndParameter = -1;
    private String hashValueAlgorithmParameter;
    private String hashValueBase64EncodedParameter;
    private String contentTypeParameter;
    
    /**
     * Private, so builder() is the only way to obtain one.
     */
    private RetrievalParameterBuilder() {
    }
    
    /**
     * May be called repeatedly; later setter calls do not change objects already built, because
     * every copied field is a String or a long.
     */
    public RetrievalRequestParameter build() {
      return new RetrievalRequestParameter(ticketParameter, repositoryIdParameter, idParameter, rangeStartParameter, rangeEndParameter, hashValueAlgorithmParameter, hashValueBase64EncodedParameter, contentTypeParameter);
    }
    
    /**
     * Each setter returns this builder so calls can be chained; setting a value twice keeps the
     * last one.
     */
    public RetrievalParameterBuilder setTicket(final String ticket){
      this.ticketParameter = ticket;
      return this;
    }
    
    public RetrievalParameterBuilder setRepositoryId(final String repositoryId){
      this.repositoryIdParameter = repositoryId;
      return this;
    }
    
    public RetrievalParameterBuilder setId(final String id){
      this.idParameter = id;
      return this;
    }
    
    public RetrievalParameterBuilder setRangeStart(final long rangeStart){
      this.rangeStartParameter = rangeStart;
      return this;
    }

    public RetrievalParameterBuilder setRangeEnd(final long rangeEnd){
      this.rangeEndParameter = rangeEnd;
      return this;
    }

    public RetrievalParameterBuilder setHashValueAlgorithm(final String hashValueAlgorithm){
      this.hashValueAlgorithmParameter = hashValueAlgorithm;
      return this;
    }

    public RetrievalParameterBuilder setHashValueBase64Encoded(final String hashValueBase64Encoded){
      this.hashValueBase64EncodedParameter = hashValueBase64Encoded;
      return this;
    }
    
    public RetrievalParameterBuilder setContentType(final String contentType){
      this.contentTypeParameter = contentType;
      return this;
    }
  }

}
