# Stand-in for the app maker's backend (brand files: portal lists, status messages,
# auto-update, promo and DVR settings, the home's tips, and the geo lookup by the caller's address), for
# local runs and tests. Serves on 127.0.0.1.
# Usage: python3 stubs/backend.py [--port N] [--portal-url URL]... [--data PATH]
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

DATA = {}
PORTAL_URLS = []

# Path -> kind of file; each kind is answered from one entry of the data file.
PATHS = {
    "/api/dvr.json": "dvr",
    "/api/gamma.json": "portals",
    "/api/gamma_notification_v47.json": "notifications",
    "/api/gamma_notification_android_playstore.json": "notifications",
    "/api/sphere_notification_v47.json": "notifications",
    "/api/gamma_autoupdate_v47.json": "autoupdate",
    "/api/sphere_autoupdate_v47.json": "autoupdate",
    "/api/system_tips.json": "tips",
}
for partner in ("partner-one", "partner-two", "partner-three", "partner-four", "partner-five"):
    PATHS["/%s/portal.json" % partner] = "portals"
    PATHS["/%s/notification.json" % partner] = "notifications"
    PATHS["/%s/autoupdate.json" % partner] = "autoupdate"
    PATHS["/%s/promo.json" % partner] = "promo"


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def do_GET(self):
        kind = PATHS.get(urlsplit(self.path).path)
        if urlsplit(self.path).path == "/api/geo":
            country = DATA.get("geo", {}).get(self.client_address[0], "")
            body, status, content_type = json.dumps({"geo": {"country": country}}).encode("utf-8"), 200, "application/json"
        elif kind is None:
            body, status, content_type = b"Not Found", 404, "text/plain"
        else:
            value = PORTAL_URLS if kind == "portals" and PORTAL_URLS else DATA[kind]
            body, status, content_type = json.dumps(value).encode("utf-8"), 200, "application/json"
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--portal-url", action="append", default=[])
    ap.add_argument("--data", default=os.path.join(here, "data", "backend.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DATA.update(json.load(f))
    PORTAL_URLS.extend(args.portal_url)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("PORT %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
