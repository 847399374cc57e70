package org.schabi.newpipe.extractor.stream;

/**
 * Stand-in for the NewPipe extractor's VideoStream (see service.ExtractorService): one stream of a
 * video, d() its itag (format number) and c() its content URL.
 */
public class VideoStream {
    private final int itag;
    private final String content;

    public VideoStream(int itag, String content) {
        this.itag = itag;
        this.content = content;
    }

    public int d() {
        return itag;
    }

    public String c() {
        return content;
    }
}
