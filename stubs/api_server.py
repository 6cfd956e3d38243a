#!/usr/bin/env python3
"""Stand-in for the app's ads and sign-up REST API (com.dordetra.Rest.ApiResponse), on this machine.

GET /api/ads answers with the ads kept in ads.json beside this file.
GET /api/auth/sign_up registers name, email and password under a new user id and answers with it,
or with a validation error when a field is missing or the email is already registered.
Usage: python3 stubs/api_server.py PORT
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

ADS_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "ads.json")
users = {}  # email -> {"user_id", "name", "password"}
users_lock = threading.Lock()


def sign_up(query):
    fields = {name: query.get(name, [""])[0].strip() for name in ("name", "email", "password")}
    missing = [name for name, value in fields.items() if not value]
    if missing:
        return {"validation_errors": {"0": "The %s field is required." % missing[0]}}
    email = fields["email"].lower()
    with users_lock:
        if email in users:
            return {"validation_errors": {"0": "The email has already been taken."}}
        user_id = "user%d" % (len(users) + 1)
        users[email] = {"user_id": user_id, "name": fields["name"], "password": fields["password"]}
    return {"user_id": user_id}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/api/ads":
            with open(ADS_FILE, encoding="utf-8") as f:
                self.answer(200, json.load(f))
        elif url.path == "/api/auth/sign_up":
            self.answer(200, sign_up(parse_qs(url.query)))
        else:
            self.answer(404, {"message": "Not found"})

    def answer(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1])
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
