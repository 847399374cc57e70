# Stand-in for the VPN provider's API (login, server list, connect, ping address), for local
# runs and tests. Accounts and servers come from a JSON file; connect answers a fresh WireGuard
# client config for the chosen server, with a new key and an address of its own. It runs no
# WireGuard server. Serves on 127.0.0.1; requests are forms, answers JSON.
# Usage: python3 stubs/vpn.py [--port N] [--data PATH]
import argparse
import base64
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from threading import Lock
from urllib.parse import parse_qsl, urlsplit

DATA = {}
ADDRESSES = {}  # (username, vpn_server_id) -> client address given on connect
LOCK = Lock()


def find_user(form):
    for user in DATA["users"]:
        if user["username"] == form.get("username") and user["password"] == form.get("password"):
            return user
    return None


def find_server(form):
    for server in DATA["servers"]:
        if str(server["vpn_server_id"]) == form.get("vpn_server_id") and str(server["ip_id"]) == form.get("ip_id"):
            return server
    return None


def private_key():
    key = bytearray(os.urandom(32))
    key[0] &= 248
    key[31] = (key[31] & 127) | 64
    return base64.b64encode(bytes(key)).decode("ascii")


def client_address(user, server):
    with LOCK:
        key = (user["username"], server["vpn_server_id"])
        if key not in ADDRESSES:
            taken = sum(1 for k in ADDRESSES if k[1] == server["vpn_server_id"])
            ADDRESSES[key] = "10.66.%d.%d" % (server["vpn_server_id"], taken + 2)
        return ADDRESSES[key]


def login(user):
    return {"vpn_username": user["username"], "email": user["email"],
            "expiration_date": user["expiration_date"], "login_type": user["login_type"]}


def servers(user):
    listed = [{"vpn_server_id": s["vpn_server_id"], "ip_id": s["ip_id"], "name": s["name"],
               "city": s["city"], "country_name": s["country_name"]} for s in DATA["servers"]]
    countries = []
    for s in DATA["servers"]:
        if s["country_name"] not in countries:
            countries.append(s["country_name"])
    return {"servers": listed, "countries": countries}


def endpoint(user, server):
    return {"host": server["address"]}


def connect(user, server):
    address = client_address(user, server)
    config = ("[Interface]\nPrivateKey = %s\nAddress = %s/32\nDNS = %s\n\n"
              "[Peer]\nPublicKey = %s\nEndpoint = %s:%d\nAllowedIPs = 0.0.0.0/0\nPersistentKeepalive = 25\n"
              % (private_key(), address, DATA["dns"], server["public_key"], server["address"], server["port"]))
    return {"config": config, "server_ip": server["address"], "client_ip": address}


# Path -> (answer, whether it is about one server)
PATHS = {"/login": (login, False), "/servers": (servers, False),
         "/endpoint": (endpoint, True), "/connect": (connect, True)}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def answer(self, status, value):
        body = json.dumps(value).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = dict(parse_qsl(self.rfile.read(length).decode("utf-8")))
        path = PATHS.get(urlsplit(self.path).path)
        if path is None:
            return self.answer(404, {"success": False, "message": "Not found"})
        handler, per_server = path
        user = find_user(form)
        if user is None:
            return self.answer(401, {"success": False, "message": "Invalid VPN username or password"})
        if not per_server:
            return self.answer(200, {"success": True, "data": handler(user)})
        server = find_server(form)
        if server is None:
            return self.answer(404, {"success": False, "message": "Unknown VPN server"})
        self.answer(200, {"success": True, "data": handler(user, server)})


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--data", default=os.path.join(here, "data", "vpn.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("PORT %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
