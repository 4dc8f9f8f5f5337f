package com.cyledex.reactModules.filesEmitter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes as OkHttp writes them to the network. The body is
 * written through a ProgressOutputStream over the sink, with the wrapped body's length as total.
 */
public class PostRequestProgressHandler extends RequestBody {
    private final RequestBody body;
    private final ProgressHandler progressHandler;

    public PostRequestProgressHandler(RequestBody body, ProgressHandler progressHandler) {
        this.body = body;
        this.progressHandler = progressHandler;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink progressSink = Okio.buffer(Okio.sink(
                new ProgressOutputStream(sink.outputStream(), progressHandler, contentLength())));
        body.writeTo(progressSink);
        // Flushed, not closed: closing would close OkHttp's own sink.
        progressSink.flush();
    }

    public interface ProgressHandler {
        void handleRequestProgress(long bytesJustWritten, long totalWritten, long total);
    }
}
