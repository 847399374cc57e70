# Stand-in for the VPN provider's API (login, server list, connect, ping address), for local
# runs and tests. Accounts and servers come from a JSON file; connect answers a fresh WireGuard
# client config for the chosen server, with a new key and an address of its own. It runs no
# WireGuard server. Serves on 127.0.0.1; requests are forms, answers JSON.
# Usage: python3 stubs/vpn.py [--port N] [--data PATH]
import base64
import os
from threading import Lock
from urllib.parse import parse_qsl, urlsplit

import common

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


class Handler(common.Handler):

    def do_POST(self):
        form = dict(parse_qsl(self.body().decode("utf-8")))
        path = PATHS.get(urlsplit(self.path).path)
        if path is None:
            return self.send(404, {"success": False, "message": "Not found"})
        handler, per_server = path
        user = find_user(form)
        if user is None:
            return self.send(401, {"success": False, "message": "Invalid VPN username or password"})
        if not per_server:
            return self.send(200, {"success": True, "data": handler(user)})
        server = find_server(form)
        if server is None:
            return self.send(404, {"success": False, "message": "Unknown VPN server"})
        self.send(200, {"success": True, "data": handler(user, server)})


def main():
    args = common.arguments("vpn.json")
    DATA.update(args.data)
    common.serve(Handler, args.port)


if __name__ == "__main__":
    main()
