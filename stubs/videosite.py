# Stand-in for the video site that movie trailers live on (the site the trailer extractor asks,
# see stubs/java/service/ExtractorService.java), for local runs and tests. Serves on 127.0.0.1 (the
# app's "videosite.url" setting): /streams?v=ID lists a video's streams, /videoplayback?v=ID&itag=N
# serves one as a short WAV of silence that it makes itself, and logs each path it serves.
# Usage: python3 stubs/videosite.py [--port N] [--data PATH]
import json
import sys
from urllib.parse import parse_qsl, urlsplit

import common

VIDEOS = {}


class Handler(common.Handler):
    def do_GET(self):
        url = urlsplit(self.path)
        params = dict(parse_qsl(url.query))
        video = VIDEOS.get(params.get("v"))
        if video is None or url.path not in ("/streams", "/videoplayback"):
            return self.send(404, json.dumps({"error": "Video unavailable"}).encode("utf-8"))
        if url.path == "/streams":
            base = "http://127.0.0.1:%d/videoplayback?v=%s&itag=" % (self.server.server_address[1], video["id"])
            streams = [{"itag": s["itag"], "format": "wav", "url": base + str(s["itag"])} for s in video["streams"]]
            return self.send(200, json.dumps({"id": video["id"], "title": video["title"],
                                              "streams": streams}).encode("utf-8"))
        stream = next((s for s in video["streams"] if str(s["itag"]) == params.get("itag")), None)
        if stream is None:
            return self.send(404, json.dumps({"error": "No such stream"}).encode("utf-8"))
        print("SERVED " + self.path, file=sys.stderr, flush=True)
        self.send(200, common.silence(stream["seconds"]), "audio/wav")


def main():
    args = common.arguments("videosite.json")
    VIDEOS.update({v["id"]: v for v in args.data["videos"]})
    common.serve(Handler, args.port)


if __name__ == "__main__":
    main()
