# Stand-in for the IPTV provider's portal (Xtream-style player_api.php and xmltv.php, and the
# live sports list at api/live_sports_all, and the stream paths of live, movie, series and timeshift
# playback), for local runs and tests. Serves a small data set from a JSON file on 127.0.0.1. Every stream
# is the same few seconds of silence (a WAV file made at start-up); each stream path served is printed as
# "SERVED <path>".
# Usage: python3 stubs/portal.py [--port N] [--data PATH]
import base64
import json
import time
from email.parser import BytesParser
from email.policy import default as email_policy
from urllib.parse import parse_qsl, urlsplit
from xml.sax.saxutils import escape, quoteattr

import common

DATA = {}
STREAM = []


def b64(text):
    return base64.b64encode(text.encode("utf-8")).decode("ascii")


def rating5(rating):
    try:
        return round(float(rating) / 2, 1)
    except ValueError:
        return 0


def programmes(channel):
    """Real start/stop epoch times for a channel's programmes, relative to the current hour."""
    hour = int(time.time()) // 3600 * 3600
    out = []
    for i, p in enumerate(channel.get("programmes", [])):
        start = hour + p["start"] * 60
        out.append((i, start, start + p["duration"] * 60, p))
    return out


def fmt(epoch, pattern):
    return time.strftime(pattern, time.gmtime(epoch))


def find(items, key, value):
    for item in items:
        if str(item[key]) == str(value):
            return item
    return None


def in_category(items, params):
    cat = params.get("category_id")
    return [x for x in items if not cat or str(x["category_id"]) == cat]


def categories(name):
    return [{"category_id": str(c["category_id"]), "category_name": c["category_name"], "parent_id": 0}
            for c in DATA[name]]


def live_streams(params):
    return [{"num": n, "name": c["name"], "stream_type": "live", "stream_id": c["stream_id"],
             "stream_icon": c.get("stream_icon", ""), "epg_channel_id": c["epg_channel_id"],
             "added": c.get("added", "0"), "category_id": str(c["category_id"]), "custom_sid": "",
             "tv_archive": c.get("tv_archive", 0), "direct_source": "",
             "tv_archive_duration": c.get("tv_archive_duration", 0)}
            for n, c in enumerate(in_category(DATA["live"], params), 1)]


def vod_streams(params):
    return [{"num": n, "name": m["name"], "stream_type": "movie", "stream_id": m["stream_id"],
             "stream_icon": m.get("stream_icon", ""), "rating": m["rating"], "rating_5based": rating5(m["rating"]),
             "added": m.get("added", "0"), "category_id": str(m["category_id"]),
             "container_extension": m["container_extension"], "custom_sid": "", "direct_source": ""}
            for n, m in enumerate(in_category(DATA["movies"], params), 1)]


def series_fields(s, num=None):
    fields = {"name": s["name"], "series_id": s["series_id"], "cover": s.get("cover", ""), "plot": s["plot"],
              "cast": s["cast"], "director": s["director"], "genre": s["genre"], "releaseDate": s["releaseDate"],
              "last_modified": s["last_modified"], "rating": s["rating"], "rating_5based": rating5(s["rating"]),
              "backdrop_path": [], "youtube_trailer": "", "episode_run_time": s["episode_run_time"],
              "category_id": str(s["category_id"])}
    if num is not None:
        fields = {"num": num, **fields}
    return fields


def series_list(params):
    return [series_fields(s, n) for n, s in enumerate(in_category(DATA["series"], params), 1)]


def vod_info(params):
    m = find(DATA["movies"], "stream_id", params.get("vod_id"))
    if m is None:
        return []
    h, mi, sec = (int(x) for x in m["duration"].split(":"))
    return {"info": {"name": m["name"], "o_name": m["name"], "plot": m["plot"], "cast": m["cast"],
                     "director": m["director"], "genre": m["genre"], "releasedate": m["releasedate"],
                     "duration": m["duration"], "duration_secs": h * 3600 + mi * 60 + sec, "rating": m["rating"],
                     "movie_image": m.get("stream_icon", ""), "backdrop_path": [],
                     "youtube_trailer": m.get("youtube_trailer", "")},
            "movie_data": {"stream_id": m["stream_id"], "name": m["name"], "added": m.get("added", "0"),
                           "category_id": str(m["category_id"]),
                           "container_extension": m["container_extension"]}}


def series_info(params):
    s = find(DATA["series"], "series_id", params.get("series_id"))
    if s is None:
        return []
    seasons, episodes = [], {}
    for number, eps in s["seasons"].items():
        seasons.append({"season_number": int(number), "name": "Season " + number, "episode_count": len(eps)})
        episodes[number] = [{"id": e["id"], "episode_num": e["episode_num"], "title": e["title"],
                             "container_extension": e["container_extension"],
                             "info": {"plot": e["plot"], "duration": e["duration"],
                                      "movie_image": e.get("movie_image", "")},
                             "season": int(number)} for e in eps]
    return {"seasons": seasons, "info": series_fields(s), "episodes": episodes}


def epg(params):
    c = find(DATA["live"], "stream_id", params.get("stream_id"))
    if c is None:
        return {"epg_listings": []}
    now = time.time()
    listings = []
    for i, start, stop, p in programmes(c):
        listings.append({"id": str(c["stream_id"] * 100 + i), "epg_id": str(c["stream_id"]), "title": b64(p["title"]),
                         "lang": "en", "start": fmt(start, "%Y-%m-%d %H:%M:%S"),
                         "end": fmt(stop, "%Y-%m-%d %H:%M:%S"), "description": b64(p["desc"]),
                         "channel_id": c["epg_channel_id"], "start_timestamp": str(start),
                         "stop_timestamp": str(stop),
                         "has_archive": 1 if c.get("tv_archive") and stop <= now else 0})
    return {"epg_listings": listings}


ACTIONS = {
    "get_live_categories": lambda p: categories("live_categories"),
    "get_vod_categories": lambda p: categories("vod_categories"),
    "get_series_categories": lambda p: categories("series_categories"),
    "get_live_streams": live_streams,
    "get_vod_streams": vod_streams,
    "get_series": series_list,
    "get_vod_info": vod_info,
    "get_series_info": series_info,
    "get_short_epg": epg,
    "get_simple_data_table": epg,
}


def login_info(user, port):
    now = int(time.time())
    return {"user_info": {"username": user["username"], "password": user["password"], "message": "", "auth": 1,
                          "status": user["status"], "exp_date": user["exp_date"], "is_trial": user["is_trial"],
                          "active_cons": "0", "created_at": user["created_at"], "max_connections": "1",
                          "allowed_output_formats": ["m3u8", "ts", "rtmp"]},
            "server_info": {"url": "127.0.0.1", "port": str(port), "server_protocol": "http", "timezone": "UTC",
                            "timestamp_now": now, "time_now": fmt(now, "%Y-%m-%d %H:%M:%S")}}


def xmltv():
    parts = ["<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "<tv>"]
    for c in DATA["live"]:
        parts.append("<channel id=%s><display-name>%s</display-name></channel>"
                     % (quoteattr(c["epg_channel_id"]), escape(c["name"])))
    for c in DATA["live"]:
        for _, start, stop, p in programmes(c):
            parts.append("<programme start=\"%s +0000\" stop=\"%s +0000\" channel=%s><title>%s</title>"
                         "<desc>%s</desc></programme>"
                         % (fmt(start, "%Y%m%d%H%M%S"), fmt(stop, "%Y%m%d%H%M%S"),
                            quoteattr(c["epg_channel_id"]), escape(p["title"]), escape(p["desc"])))
    parts.append("</tv>")
    return "\n".join(parts).encode("utf-8")


def stream_ids(kind):
    if kind in ("live", "ts_cdn", "timeshift"):
        return [str(c["stream_id"]) for c in DATA["live"]]
    if kind in ("movie", "movie_cdn"):
        return [str(m["stream_id"]) for m in DATA["movies"]]
    return [str(e["id"]) for s in DATA["series"] for eps in s["seasons"].values() for e in eps]


def stream_request(path, params):
    """(kind, username, password, stream id) of a stream path that the app builds, or None.

    /live|ts_cdn|movie|movie_cdn|series|series_cdn/<user>/<pass>/<id>[.<ext>],
    /timeshift/<user>/<pass>/<minutes>/<start>/<id>.<ext>, and
    /streaming/timeshift.php?username=&password=&stream=&start=&duration=.
    """
    parts = path.strip("/").split("/")
    if parts == ["streaming", "timeshift.php"]:
        return "timeshift", params.get("username"), params.get("password"), params.get("stream")
    if len(parts) == 4 and parts[0] in ("live", "ts_cdn", "movie", "movie_cdn", "series", "series_cdn"):
        return parts[0], parts[1], parts[2], parts[3].split(".")[0]
    if len(parts) == 6 and parts[0] == "timeshift":
        return "timeshift", parts[1], parts[2], parts[5].split(".")[0]
    return None


def parse_body(content_type, body):
    if content_type.startswith("application/x-www-form-urlencoded"):
        return dict(parse_qsl(body.decode("utf-8"), keep_blank_values=True))
    if content_type.startswith("multipart/form-data"):
        msg = BytesParser(policy=email_policy).parsebytes(
            b"Content-Type: " + content_type.encode("latin-1") + b"\r\n\r\n" + body)
        params = {}
        for part in msg.iter_parts():
            name = part.get_param("name", header="content-disposition")
            if name:
                params[name] = (part.get_payload(decode=True) or b"").decode("utf-8")
        return params
    return {}


class Handler(common.Handler):

    def params(self):
        url = urlsplit(self.path)
        params = dict(parse_qsl(url.query, keep_blank_values=True))
        if self.command == "POST":
            params.update(parse_body(self.headers.get("Content-Type", ""), self.body()))
        return url.path, params

    def serve_stream(self, kind, username, password, stream):
        user = find(DATA["users"], "username", username)
        if user is None or user["password"] != password or user["status"] != "Active":
            return self.send(401, b"", "text/plain")
        if stream not in stream_ids(kind):
            return self.send(404, b"Not Found", "text/plain")
        print("SERVED %s" % self.path, flush=True)
        try:
            self.send(200, STREAM[0], "audio/wav")
        except (BrokenPipeError, ConnectionResetError):
            pass

    def handle_request(self):
        path, params = self.params()
        if path == "/api/live_sports_all":
            return self.send(200, json.dumps({"streams": DATA["live_sports"]}).encode("utf-8"))
        stream = stream_request(path, params)
        if stream is not None:
            return self.serve_stream(*stream)
        if path not in ("/player_api.php", "/xmltv.php"):
            return self.send(404, b"Not Found", "text/plain")
        user = find(DATA["users"], "username", params.get("username"))
        if user is not None and user["password"] != params.get("password"):
            user = None
        if path == "/xmltv.php":
            if user is None:
                return self.send(401, b"", "text/plain")
            return self.send(200, xmltv(), "application/xml")
        if user is None:
            result = {"user_info": {"auth": 0}}
        elif not params.get("action"):
            result = login_info(user, self.server.server_address[1])
        else:
            result = ACTIONS.get(params["action"], lambda p: [])(params)
        self.send(200, json.dumps(result).encode("utf-8"))

    do_GET = handle_request
    do_POST = handle_request


def main():
    args = common.arguments("portal.json")
    DATA.update(args.data)
    STREAM.append(common.silence(4))
    common.serve(Handler, args.port)


if __name__ == "__main__":
    main()
