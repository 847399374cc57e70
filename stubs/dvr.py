# Stand-in for the cloud DVR service (the maker's recording server: login, account usage,
# recordings paged, delete, stop, and each completed recording's stream), for local runs and tests.
# Serves on 127.0.0.1 under /api/ (the app's "dvr.url" setting), from a JSON file of accounts and
# their recordings; a recording's stream is a short WAV of silence made at start-up.
# Usage: python3 stubs/dvr.py [--port N] [--data PATH]
import json
import re
import secrets
import threading
from urllib.parse import parse_qsl, urlsplit

import common

ACCOUNTS = []
TOKENS = {}
LOCK = threading.Lock()


STREAM = common.silence(2)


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


class Handler(common.Handler):

    def handle_request(self):
        url = urlsplit(self.path)
        raw = self.body()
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
    args = common.arguments("dvr.json")
    ACCOUNTS.extend(args.data["accounts"])
    common.serve(Handler, args.port)


if __name__ == "__main__":
    main()
