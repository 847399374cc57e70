# Shared by the stand-in servers of stubs/ (portal, backend, dvr, vpn, assistant, relay, videosite):
# the request handler that answers JSON or bytes, a short WAV of silence for the stream paths, and the
# start-up on 127.0.0.1 (--port, --data) that prints "PORT <n>" once it listens.
import argparse
import io
import json
import os
import wave
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))


def silence(seconds, rate=8000):
    """A mono 16-bit WAV file of silence."""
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

    def send(self, status, value=b"", content_type="application/json"):
        body = value if isinstance(value, bytes) else json.dumps(value).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))


def arguments(data=None, *more):
    """The command line: --port, --data (the named file of stubs/data by default) and the more given."""
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=0)
    if data:
        ap.add_argument("--data", default=os.path.join(HERE, "data", data))
    for name, options in more:
        ap.add_argument(name, **options)
    args = ap.parse_args()
    if data:
        with open(args.data, encoding="utf-8") as f:
            args.data = json.load(f)
    return args


def serve(handler, port):
    server = ThreadingHTTPServer(("127.0.0.1", port), handler)
    server.daemon_threads = True
    print("PORT %d" % server.server_address[1], flush=True)
    server.serve_forever()
