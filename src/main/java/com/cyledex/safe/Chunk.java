/*
 * Builds one chunk descriptor from a bridge map: the chunk id that is appended to the file URL,
 * its Base64-decoded nonce, and an optional offset.
 */
package com.cyledex.safe;

import android.util.Base64;

import com.cyledex.reactModules.exception.ChunkMalformedException;

import java.util.HashMap;

public class Chunk {
    private String id;
    private byte[] nonce;
    private int offset;

    public String getId() {
        return id;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public int getOffset() {
        return offset;
    }



    public Chunk(Object chunkData) throws ChunkMalformedException {
        // chunkData must be a HashMap, as ReadableArray.toArrayList yields for nested maps; any
        // other type throws ClassCastException here.
        HashMap chunk = ((HashMap) chunkData);
        id = (String) chunk.get("id");
        String nonceString = (String) chunk.get("nonce");
        if (nonceString == null)
            throw new ChunkMalformedException("Nonce missing");
        nonce = Base64.decode(nonceString, Base64.DEFAULT);
        // offset stays 0 when the key is absent; bridge numbers arrive as Double, so 3.0 becomes
        // 3.
        if (chunk.containsKey("offset"))
            offset = ((Double) chunk.get("offset")).intValue();
    }
}
