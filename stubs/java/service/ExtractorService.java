package service;

import stream.StreamInfo;

/**
 * Stand-in for the NewPipe extractor's video service (ServiceList.YouTube), which no registry
 * here serves. It keeps the members that TrailerUrlFetcher calls: YouTube.getStreamExtractor(url)
 * gives the video's StreamInfo, whose page comes from the video-site stand-in (stubs/videosite.py)
 * at the address of the setting "videosite.url".
 */
public final class ExtractorService {
    public static final ExtractorService YouTube = new ExtractorService();

    /** The video page of a watch URL (…?v=ID) or a short URL (…/ID); nothing is fetched yet. */
    public StreamInfo getStreamExtractor(String url) {
        return new StreamInfo(url);
    }
}
