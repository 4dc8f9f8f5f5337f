/*
 * Wraps an output stream and reports each write to a progress listener as (bytes just written,
 * running total, expected total). A negative expected total marks an unknown size, and every write
 * then reports -1 for all three values.
 */
package com.cyledex.reactModules.filesEmitter;

import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends OutputStream {
    private final OutputStream stream;
    private final PostRequestProgressHandler.ProgressHandler listener;
    private long total;
    private long totalWritten;

    ProgressOutputStream(OutputStream stream, PostRequestProgressHandler.ProgressHandler listener, long total) {
        this.stream = stream;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        stream.write(b, off, len);
        if (total < 0) {
            this.listener.handleRequestProgress(-1, -1, -1);
        } else {
            // Counts len capped at the array length; with b.length 8192 and len 4096, 4096 is
            // added.
            this.totalWritten += Math.min(len, b.length);
            this.listener.handleRequestProgress(
                    Math.min(len, b.length),
                    totalWritten,
                    this.total
            );
        }
    }

    @Override
    public void write(int b) throws IOException {
        stream.write(b);
        if (this.total < 0) {
            this.listener.handleRequestProgress(-1, -1, -1);
        } else {
            // Pre-increment, so the reported running total already includes this byte.
            this.listener.handleRequestProgress(1, ++this.totalWritten, this.total);
        }
    }

    @Override
    public void close() throws IOException {
        if (this.stream != null) {
            this.stream.close();
        }
    }

    @Override
    public void flush() throws IOException {
        if (this.stream != null) {
            this.stream.flush();
        }
    }
}
