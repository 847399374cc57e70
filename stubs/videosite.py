# Stand-in for the video site that movie trailers live on (the site the trailer extractor asks,
# see stubs/java/service/ExtractorService.java), for local runs and tests. Serves on 127.0.0.1 (the
# app's "videosite.url" setting): /streams?v=ID lists a video's streams, /videoplayback?v=ID&itag=N
# serves one as a short WAV of silence that it makes itself, and logs each path it serves.
# Usage: python3 stubs/videosite.py [--port N] [--data PATH]
import argparse
import io
import json
import os
import sys
import wave
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

VIDEOS = {}


def silence(seconds, rate=8000):
    out = io.BytesIO()
    with wave.open(out, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        w.writeframes(b"\0\0" * rate * seconds)
    return out.getvalue()


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def send(self, status, body, content_type="application/json"):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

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
        self.send(200, silence(stream["seconds"]), "audio/wav")


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--data", default=os.path.join(here, "data", "videosite.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        VIDEOS.update({v["id"]: v for v in json.load(f)["videos"]})
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("PORT %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
