# Stand-in for the cloud DVR service (the maker's recording server: login, account usage,
# recordings paged, delete, stop, and each completed recording's stream), for local runs and tests.
# Serves on 127.0.0.1 under /api/ (the app's "dvr.url" setting), from a JSON file of accounts and
# their recordings; a recording's stream is a short WAV of silence made at start-up.
# Usage: python3 stubs/dvr.py [--port N] [--data PATH]
import argparse
import io
import json
import os
import re
import secrets
import threading
import wave
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

ACCOUNTS = []
TOKENS = {}
LOCK = threading.Lock()


def silence(seconds=2, rate=8000):
    out = io.BytesIO()
    with wave.open(out, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        w.writeframes(b"\0\0" * rate * seconds)
    return out.getvalue()


STREAM = silence()


def public(rec, streams, token):
    completed = rec["status"] == "completed"
    return dict(rec, is_completed=completed,
                stream_url="%s%s/stream?token=%s" % (streams, rec["id"], token) if completed else None)


def user_info(account):
    recs = account["recordings"]
    return {"email": account["email"], "fullname": account["fullname"], "status": account["status"],
            "credits": account["credits"], "limit_quota": account["limit_quota"],
            "usage_stats": {"total_size": sum(r["file_size"] for r in recs),
                            "total_duration": sum(r["record_duration"] for r in recs),
                            "running_streams": sum(1 for r in recs if r["status"] == "recording")}}


def login(body):
    errors = {f: ["The %s field is required." % f] for f in ("email", "password") if not body.get(f)}
    if errors:
        return 422, {"message": "The given data was invalid.", "errors": errors}
    account = next((a for a in ACCOUNTS if a["email"] == body["email"]), None)
    if account is None or account["password"] != body["password"]:
        return 401, {"message": "Invalid email or password."}
    token = secrets.token_hex(16)
    TOKENS[token] = account
    return 200, {"token": token, "connection_id": account["connection_id"]}


def recordings(account, params, streams, token):
    recs = [r for r in account["recordings"]
            if (not params.get("status") or r["status"] == params["status"])
            and params.get("search", "").lower() in r["title"].lower()]
    page, per_page = max(int(params.get("page", 1)), 1), max(int(params.get("per_page", 20)), 1)
    start = (page - 1) * per_page
    return 200, {"data": [public(r, streams, token) for r in recs[start:start + per_page]], "current_page": page,
                 "per_page": per_page, "total": len(recs)}


def find(account, rec_id):
    return next((r for r in account["recordings"] if r["id"] == rec_id), None)


def delete(account, rec_id):
    rec = find(account, rec_id)
    if rec is None:
        return 404, {"message": "Recording not found."}
    account["recordings"].remove(rec)
    return 200, {"message": "Recording deleted."}


def stop(account, rec_id):
    rec = find(account, rec_id)
    if rec is None:
        return 404, {"message": "Recording not found."}
    if rec["status"] != "recording":
        return 409, {"message": "Recording is not running."}
    rec["status"] = "completed"
    return 200, {"message": "Recording stopped."}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def send(self, status, value, content_type="application/json"):
        body = value if isinstance(value, bytes) else json.dumps(value).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_request(self):
        url = urlsplit(self.path)
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        with LOCK:
            self.send(*self.answer(url.path, dict(parse_qsl(url.query)), raw))

    def answer(self, path, params, raw):
        if self.command == "POST" and path == "/api/login":
            try:
                body = json.loads(raw or b"{}")
            except ValueError:
                body = {}
            return login(body)
        auth = self.headers.get("Authorization", "")
        token = auth[len("Bearer "):] if auth.startswith("Bearer ") else params.get("token", "")
        account = TOKENS.get(token)
        if account is None:
            return 401, {"message": "Unauthenticated."}
        if self.command == "GET" and path == "/api/user":
            return 200, user_info(account)
        if self.command == "GET" and path == "/api/recordings":
            return recordings(account, params, "http://%s/api/recordings/" % self.headers["Host"], token)
        match = re.fullmatch(r"/api/recordings/([^/]+)/stream", path)
        if match and self.command == "GET":
            rec = find(account, match.group(1))
            if rec is None or rec["status"] != "completed":
                return 404, {"message": "Recording not found."}
            return 200, STREAM, "audio/wav"
        match = re.fullmatch(r"/api/recordings/([^/]+)(/stop)?", path)
        if match and self.command == "DELETE" and not match.group(2):
            return delete(account, match.group(1))
        if match and self.command == "POST" and match.group(2):
            return stop(account, match.group(1))
        return 404, {"message": "Not Found"}

    do_GET = do_POST = do_DELETE = handle_request


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--data", default=os.path.join(here, "data", "dvr.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        ACCOUNTS.extend(json.load(f)["accounts"])
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("PORT %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
