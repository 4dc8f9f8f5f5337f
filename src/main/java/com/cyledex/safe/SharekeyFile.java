/*
 * Parses a file payload from a React bridge map into id, base URL, name, an optional secret key
 * and an ordered list of Chunk objects. Downloader later fetches each chunk from this URL plus the
 * chunk id, in list order, and decrypts only when a key was set here.
 */
package com.cyledex.safe;

import android.util.Base64;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.cyledex.reactModules.exception.ChunkMalformedException;
import com.cyledex.reactModules.exception.InvalidFilePayloadException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class SharekeyFile {
    private String id;
    private List<Chunk> chunks;
    private String URL;
    private String name;
    private byte[] secretKey;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getURL() {
        return URL;
    }

    public byte[] getSecretKey() {
        return secretKey;
    }

    public List<Chunk> getChunks() {
        return chunks;
    }

    public SharekeyFile(@Nullable ReadableMap fileMap, Boolean shouldDecrypt) throws InvalidFilePayloadException, ChunkMalformedException {
        if (fileMap == null) throw new InvalidFilePayloadException();
        id = fileMap.getString("fileId");
        URL = fileMap.getString("fileURL");
        name = fileMap.getString("fileName");

        // When shouldDecrypt is false, secretKey stays null, and that null is what makes
        // Downloader write chunks without decrypting them.
        if (shouldDecrypt) {
            String secretKeyString = fileMap.getString("fileSK");
            if (secretKeyString == null)
                throw new InvalidFilePayloadException("Key missing");
            secretKey = Base64.decode(secretKeyString, Base64.DEFAULT);
        }

        ReadableArray chunks = fileMap.getArray("chunks");
        // The key is decoded before these checks, so a payload missing both the key and other
        // fields fails with "Key missing".
        if (id == null || URL == null || name == null || chunks == null)
            throw new InvalidFilePayloadException();
        ArrayList<Object> chunksList = chunks.toArrayList();
        this.chunks = new ArrayList<>();
        // Chunks keep the order of the payload array, and the first malformed one aborts
        // construction with ChunkMalformedException.
        for (Object chunk: chunksList)
            this.chunks.add(new Chunk(chunk));
    }
}
