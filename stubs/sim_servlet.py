#!/usr/bin/env python3
"""Stand-in for the collab SIM servlet (not the real one): an HTTP server on this machine at the
path of the setting collab_sim_servlet_location (http://127.0.0.1:8089/collab/sim). It takes the
form field iccid (windows-1251) and answers the JSON object the program parses, computed from the
ICCID: Macedonian ICCIDs (89 389 <issuer> ...) get a SIM number of their operator (issuer 01
Telekom, 02 ONE, 03 VIP) and an expiry date; any other ICCID is not found (response code 2).

    python3 stubs/sim_servlet.py [port]
"""
import json
import re
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

OPERATORS = {"01": "70", "02": "75", "03": "77"}


def answer(iccid):
    digits = re.sub(r"\D", "", iccid)
    operator = OPERATORS.get(digits[5:7]) if digits.startswith("89389") and len(digits) >= 19 else None
    return {"iccid": iccid,
            "responsecode": "0" if operator else "2",
            "sim": "0" + operator + digits[-6:] if operator else "",
            "message": "OK" if operator else "ICCID not found",
            "date": "31.12.%d" % (2027 + int(digits[-1]) % 3) if operator else ""}


class Servlet(BaseHTTPRequestHandler):

    def do_POST(self):
        if self.path != "/collab/sim":
            self.send_error(404)
            return
        form = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("ascii")
        iccid = urllib.parse.parse_qs(form, encoding="windows-1251").get("iccid", [""])[0]
        body = json.dumps(answer(iccid), ensure_ascii=False, separators=(",", ":")).encode("windows-1251")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=windows-1251")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8089), Servlet).serve_forever()
