# Stand-in for the app maker's assistant completion service, for local runs and tests. Serves on
# 127.0.0.1. It answers each chat turn from the conversation and the account context that the app
# sends: buffering advice from the stream format and the formats the portal allows, account
# questions from the account info, the VPN and settings screens on request, and otherwise a search
# of the user's lists for what the message names.
# POST /v1/chat {"messages": [{"role", "content"}], "context": {...}}
#   -> {"reply": text, "action": {"kind", "label", "value"} or absent, "search": query or absent}
# Usage: python3 stubs/assistant.py [--port N]
import json
import re
import time

import common

LEAD = re.compile(r"^(please\s+)?(can you\s+|could you\s+)?(play|watch|find|search( for)?|look for|show( me)?|open|put on|"
                  r"tune (in )?to|switch to|is there|do you have|do i have|have i got|is|are)\s+", re.I)
TAIL = re.compile(r"\s*(on my list|in my list|available|for me|please|now)?\s*[?.!]*$", re.I)
PLAY = re.compile(r"^(please\s+)?(play|watch|put on|tune (in )?to|switch to|turn on)\b", re.I)


def format_action(context):
    """The stream-format switch that may help with buffering, or None."""
    allowed = context.get("allowed_formats") or []
    current = context.get("stream_format") or ""
    if current == "m3u8" and (not allowed or "ts" in allowed):
        return {"kind": "STREAM_FORMAT_MPEGTS", "label": "Switch to MPEGTS", "value": "ts"}
    if current != "m3u8" and (not allowed or "m3u8" in allowed):
        return {"kind": "STREAM_FORMAT_HLS", "label": "Switch to HLS", "value": "m3u8"}
    return None


def answer(messages, context):
    text = next((m.get("content", "") for m in reversed(messages) if m.get("role") == "user"), "").strip()
    low = text.lower()
    if not text:
        return {"reply": "How can I help?"}
    if re.search(r"buffer|freez|stutter|lag|keeps stopping", low):
        if not context.get("format_supported", True):
            return {"reply": "Your provider allows neither MPEGTS nor HLS streams, so the player can't switch formats. "
                             "Please ask your provider to enable one of them."}
        parts = ["Buffering often comes from the stream format or the network."]
        active, limit = context.get("active_connections"), context.get("max_connections")
        if active is not None and limit is not None and active >= limit:
            parts.append("You are also using %d of %d connections; close a stream on another device." % (active, limit))
        action = format_action(context)
        if action is None:
            return {"reply": " ".join(parts)}
        parts.append("Switching the stream format usually helps.")
        return {"reply": " ".join(parts), "action": action}
    if re.search(r"\bhls\b|m3u8", low):
        return {"reply": "HLS streams adapt to your connection.",
                "action": {"kind": "STREAM_FORMAT_HLS", "label": "Switch to HLS", "value": "m3u8"}}
    if re.search(r"mpeg-?ts|\bts\b", low):
        return {"reply": "MPEGTS streams start faster on a steady connection.",
                "action": {"kind": "STREAM_FORMAT_MPEGTS", "label": "Switch to MPEGTS", "value": "ts"}}
    if "vpn" in low:
        reply = "You are on a VPN already." if context.get("on_vpn") else "A VPN can help when your network blocks or slows streams."
        return {"reply": reply, "action": {"kind": "OPEN_VPN_SETUP", "label": "Set up the VPN"}}
    if "setting" in low:
        return {"reply": "Here are the settings.", "action": {"kind": "OPEN_SETTINGS", "label": "Open settings"}}
    if re.search(r"account|expir|subscription|connections|trial", low):
        status = context.get("account_status")
        if not status:
            return {"reply": "I can't see your account details; log in again to refresh them."}
        parts = ["Your account is %s." % status]
        expiry = context.get("expiry_date")
        if expiry and expiry.isdigit():
            parts.append("It runs until %s." % time.strftime("%d %B %Y", time.gmtime(int(expiry))))
        if context.get("is_trial") == "Yes":
            parts.append("It is a trial.")
        if context.get("max_connections") is not None:
            parts.append("You are using %s of %s connections." % (context.get("active_connections", 0), context["max_connections"]))
        return {"reply": " ".join(parts)}
    if re.search(r"recommend|what should i watch|suggest", low):
        profile = context.get("viewing_profile") or {}
        favourite = (profile.get("top_channels") or profile.get("live_categories") or profile.get("movie_genres") or [None])[0]
        if favourite is None:
            return {"reply": "Watch a few things first and I'll learn what you like."}
        return {"reply": "You often watch %s. Here is what matches." % favourite, "search": favourite}
    query = TAIL.sub("", LEAD.sub("", text)).strip()
    if not query:
        return {"reply": "What would you like to find?"}
    if PLAY.search(text):
        return {"reply": "Playing %s." % query, "search": query}
    return {"reply": "Here's what I found for %s." % query, "search": query,
            "action": {"kind": "SHOW_RESULTS", "label": "Show all results in search", "value": query}}


class Handler(common.Handler):

    def do_POST(self):
        body = json.loads(self.body() or b"{}")
        if self.path != "/v1/chat":
            status, reply = 404, {"error": "not found"}
        else:
            status, reply = 200, answer(body.get("messages", []), body.get("context", {}))
        self.send(status, reply)


def main():
    common.serve(Handler, common.arguments().port)


if __name__ == "__main__":
    main()
