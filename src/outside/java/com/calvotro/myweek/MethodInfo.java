/*
 * Immutable snapshot of one reflected method's request settings, copied field by field from a
 * MethodInfoBuilder: the HTTP method and relative URL, the body, form and multipart flags, the
 * converters, the per-parameter handlers and whether the method suspends.
 */
package com.calvotro.myweek;

import java.lang.reflect.Method;

public final class MethodInfo {
  public final HttpUrl adapter;
  public final boolean hasBody;
  public final boolean isFormEncoded;
  public final boolean isMultipart;
  public final boolean isSuspend;
  public final Method method;
  public final MediaType responseConverter;
  public final Headers requestConverter;
  public final ResultUtils[] parameterHandlers;
  public final String httpMethod;
  public final String relativeUrl;

  public MethodInfo(MethodInfoBuilder builder) {
    method = builder.method;
    // Taken from the builder's factory rather than from the builder itself.
    adapter = builder.factory.adapter;
    relativeUrl = builder.relativeUrl;
    httpMethod = builder.httpMethod;
    requestConverter = builder.requestConverter;
    responseConverter = builder.responseConverter;
    hasBody = builder.hasBody;
    isFormEncoded = builder.isFormEncoded;
    isMultipart = builder.isMultipart;
    parameterHandlers = builder.parameterHandlers;
    isSuspend = builder.isSuspend;
  }
}
