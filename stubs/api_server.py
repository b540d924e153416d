# Stand-in for the app's API server, which can't be had here: a small working replacement that
# serves the users, config and home list of api-data.json on loopback.
# Usage: python3 api_server.py PORT [DATA_FILE]
import json
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

data_file = sys.argv[2] if len(sys.argv) > 2 else Path(__file__).with_name("api-data.json")
data = json.loads(Path(data_file).read_text(encoding="utf-8"))
users = {user["token"]: user["profile"] for user in data["users"]}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/auth/restore":
            return self.send_error(404)
        token = self.headers.get("Authorization", "").removeprefix("Bearer ")
        profile = users.pop(token, None)
        if profile is None:
            return self.send_error(401)
        fresh = secrets.token_hex(16)
        users[fresh] = profile
        pair = {"access_token": fresh, "access_expire": 3600,
                "refresh_token": secrets.token_hex(16), "refresh_expire": 86400}
        self.reply({"token": pair, "user": profile})

    def do_GET(self):
        if self.path == "/config":
            self.reply(data["config"])
        elif self.path == "/home":
            self.reply({"list": data["home"]})
        else:
            self.send_error(404)

    def reply(self, body):
        payload = json.dumps(body).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def log_message(self, format, *args):
        pass


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
