/*
 * Performs one HTTP request per execute call with HttpURLConnection and returns the response body
 * as a UTF-8 string, reading the error stream for status 400 and above.
 */
package com.zalnoren.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestClient {

    public enum RequestMethod {
        GET,
        POST,
        DELETE
    }

    private String url;

    public RestClient(String url) {
        this.url = url;
    }

    /**
     * Performs the request and returns the body of the answer, the error body on HTTP errors
     * @param method request method
     * @return body
     * @throws IOException when the request cannot be made
     */
    public String execute(RequestMethod method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());

            if (method == RequestMethod.POST) {
                // POST sends an empty body: enabling output and closing the stream right away
                // commits a zero-length request body.
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }

            InputStream stream;
            // getResponseCode sends the request; from 400 up getInputStream would throw, so the
            // error stream is read to still return the server's body.
            if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST)
                stream = connection.getErrorStream();
            else
                stream = connection.getInputStream();

            // getErrorStream can be null when there is no body, and then null is returned.
            if (stream == null)
                return null;

            Reader reader = new InputStreamReader(stream, "UTF-8");
            try {
                StringBuilder builder = new StringBuilder();
                char[] buffer = new char[4096];
                int count;
                while ((count = reader.read(buffer)) != -1) {
                    builder.append(buffer, 0, count);
                }
                return builder.toString();
            } finally {
                reader.close();
            }
        } finally {
            // Runs on every exit, normal or thrown, so the connection is released.
            connection.disconnect();
        }
    }
}
