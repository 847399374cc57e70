# Stand-in for the app maker's backend (brand files: portal lists, status messages,
# auto-update, promo and DVR settings, the home's tips, and the geo lookup by the caller's address), for
# local runs and tests. Serves on 127.0.0.1.
# Usage: python3 stubs/backend.py [--port N] [--portal-url URL]... [--data PATH]
from urllib.parse import urlsplit

import common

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


class Handler(common.Handler):

    def do_GET(self):
        kind = PATHS.get(urlsplit(self.path).path)
        if urlsplit(self.path).path == "/api/geo":
            country = DATA.get("geo", {}).get(self.client_address[0], "")
            self.send(200, {"geo": {"country": country}})
        elif kind is None:
            self.send(404, b"Not Found", "text/plain")
        else:
            self.send(200, PORTAL_URLS if kind == "portals" and PORTAL_URLS else DATA[kind])


def main():
    args = common.arguments("backend.json", ("--portal-url", {"action": "append", "default": []}))
    DATA.update(args.data)
    PORTAL_URLS.extend(args.portal_url)
    common.serve(Handler, args.port)


if __name__ == "__main__":
    main()
