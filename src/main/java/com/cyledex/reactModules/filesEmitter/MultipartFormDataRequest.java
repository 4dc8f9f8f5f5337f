/*
 * Builds a multipart/form-data body in memory: each add call appends a boundary-delimited part to
 * one byte buffer, and getBody appends the closing boundary and returns the bytes. Parts appear in
 * the order they were added. Binary data is sent as Base64 text inside an application/octet-stream
 * part with filename blob. IOExceptions are printed to stdout and that part is skipped.
 */
package com.cyledex.reactModules.filesEmitter;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class MultipartFormDataRequest {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    DataOutputStream dataStream = new DataOutputStream(this.outputStream);

    private String boundary;

    public MultipartFormDataRequest(String boundary) {
        this.boundary = boundary;
    }

    /**
     * Appends the terminator on every call, so calling it twice adds two closing boundaries.
     */
    byte[] getBody() {
        try {
            dataStream.writeBytes(String.format("--%s--", this.boundary));
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
        return this.outputStream.toByteArray();
    }

    void addTextField(String key, String value) {
        try {
            // writeBytes keeps only the low byte of each char, so characters outside Latin-1 in
            // keys or values are altered.
            this.dataStream.writeBytes(this.textFormField(key, value));
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    String textFormField(String key, String value) {
        StringBuilder mutableString = new StringBuilder();
        mutableString.append(String.format("--%s\r\n", this.boundary));
        mutableString.append(String.format("Content-Disposition: form-data; name=\"%s\"\r\n", key));
        mutableString.append("\r\n");
        mutableString.append(String.format("%s\r\n", value));
        return mutableString.toString();
    }

    void addDataField(String key, byte[] data) {
        try {
            this.dataStream.write(this.dataFormField(key, data));
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    byte[] dataFormField(String key, byte[] data) {
        StringBuilder mutableString = new StringBuilder();
        mutableString.append(String.format("--%s\r\n", this.boundary));
        mutableString.append(String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"blob\" \r\n", key));
        mutableString.append("Content-Type: application/octet-stream\r\n");
        mutableString.append("\r\n");
        mutableString.append(Base64.encodeToString(data, Base64.NO_WRAP));
        mutableString.append("\r\n");
        // getBytes uses the platform default charset; the headers and Base64 text are ASCII, so
        // the bytes match the characters.
        return mutableString.toString().getBytes();
    }
}
