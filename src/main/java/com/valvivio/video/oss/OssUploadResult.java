package com.valvivio.video.oss;

/** The body the server's upload callback answers: the stored file's name. */
public class OssUploadResult {
    private String filename;

    public String getFilename() {
        return filename;
    }
}
