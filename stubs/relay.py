# Stand-in for the app maker's phone relay, for local runs and tests. Serves on 127.0.0.1.
# The TV opens a pairing session, a phone joins it by the address in the TV's QR code, and the
# relay passes the entries that each side posts to the other side.
#   POST   /sessions                            -> {"id", "join"}
#   POST   /sessions/<id>/entries {"side": "tv" or "phone", ...entry}  -> {"seq"}
#   GET    /sessions/<id>/entries?side=S&after=N -> {"entries": the other side's entries after its first N}
#          (waits up to a second while there are none)
#   GET    /join/<id>                           -> the phone joins: the TV gets a "joined" entry
#   DELETE /sessions/<id>                       -> closes the session
# Usage: python3 stubs/relay.py [--port N]
import json
import threading
import uuid
from urllib.parse import parse_qs, urlsplit

import common

SESSIONS = {}
LOCK = threading.Condition()


class Handler(common.Handler):

    def post_entry(self, session, entry):
        with LOCK:
            SESSIONS[session].append(entry)
            LOCK.notify_all()
            return len(SESSIONS[session])

    def do_POST(self):
        parts = urlsplit(self.path).path.strip("/").split("/")
        body = json.loads(self.body() or b"{}")
        if parts == ["sessions"]:
            session = uuid.uuid4().hex[:12]
            with LOCK:
                SESSIONS[session] = []
            host = "http://%s:%d" % self.server.server_address[:2]
            return self.send(200, {"id": session, "join": "%s/join/%s" % (host, session)})
        if len(parts) == 3 and parts[0] == "sessions" and parts[2] == "entries" and parts[1] in SESSIONS:
            if body.get("side") not in ("tv", "phone"):
                return self.send(400, {"error": "side must be tv or phone"})
            return self.send(200, {"seq": self.post_entry(parts[1], body)})
        self.send(404, {"error": "no such session"})

    def do_GET(self):
        url = urlsplit(self.path)
        parts = url.path.strip("/").split("/")
        if len(parts) == 2 and parts[0] == "join" and parts[1] in SESSIONS:
            self.post_entry(parts[1], {"side": "phone", "kind": "joined"})
            return self.send(200, {"id": parts[1]})
        if len(parts) == 3 and parts[0] == "sessions" and parts[2] == "entries":
            query = parse_qs(url.query)
            side = query.get("side", ["tv"])[0]
            after = int(query.get("after", ["0"])[0])
            with LOCK:
                def waiting():
                    if parts[1] not in SESSIONS:
                        return None
                    return [e for e in SESSIONS[parts[1]] if e.get("side") != side][after:]
                LOCK.wait_for(lambda: waiting() != [], timeout=1.0)
                entries = waiting()
            if entries is None:
                return self.send(404, {"error": "no such session"})
            return self.send(200, {"entries": entries})
        self.send(404, {"error": "not found"})

    def do_DELETE(self):
        parts = urlsplit(self.path).path.strip("/").split("/")
        with LOCK:
            found = len(parts) == 2 and parts[0] == "sessions" and SESSIONS.pop(parts[1], None) is not None
            LOCK.notify_all()
        self.send(200 if found else 404, {})


def main():
    common.serve(Handler, common.arguments().port)


if __name__ == "__main__":
    main()
