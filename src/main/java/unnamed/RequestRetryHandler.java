package unnamed;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Retry policy: at most one retry. Requests that carry a body are retried only after
 * NoHttpResponseException.
 */
class RequestRetryHandler implements HttpRequestRetryHandler {
	final ApacheHttpConnection outer;
	
	RequestRetryHandler(ApacheHttpConnection outer) {
		this.outer = outer;
	}

    public boolean retryRequest(final IOException exception,
															   final int executionCount,
															   final HttpContext context) {
    	Logger.logDebug("UtilApache","retryRequest");
        // executionCount counts attempts starting at 1, so the value 2 means one retry has already
        // been made.
        if (executionCount >= 2) {
            // Do not retry if over max retry count
            return false;
        }
        if (exception instanceof NoHttpResponseException) {
            // Retry if the server dropped connection on us
            return true;
        }
        if (exception instanceof SSLHandshakeException) {
            // Do not retry on SSL handshake exception
            return false;
        }
        HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
        // Any request without an entity counts as idempotent here, whatever its HTTP method.
        boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
        if (idempotent) {
            // Retry if the request is considered idempotent 
            return true;
        }
        return false;
    }
    
}
