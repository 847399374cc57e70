package org.schabi.newpipe.extractor.stream;

/**
 * Stand-in for the NewPipe extractor's VideoStream (see service.ExtractorService): one stream of a
 * video, getItag() its itag (format number) and getContent() its content URL.
 */
public class VideoStream {
    private final int itag;
    private final String content;

    public VideoStream(int itag, String content) {
        this.itag = itag;
        this.content = content;
    }

    public int getItag() {
        return itag;
    }

    public String getContent() {
        return content;
    }
}
