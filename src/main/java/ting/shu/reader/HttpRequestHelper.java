/*
 * Final implementation of HttpRequest that declares no members of its own.
 */
package ting.shu.reader;

public final class HttpRequestHelper implements HttpRequest {
}
