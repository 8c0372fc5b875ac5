#!/usr/bin/env python3
"""Stands in for Wildberries' marketplace API (supplies, assembly orders, statuses, stickers,
meta and sgtin) and content API (cards list), which can't be had here, on 127.0.0.1.

It answers the paths WbMarketplaceApi and WbContentApi call, with the JSON their DTOs read, from
in-memory state loaded at start and changed by the calls (orders added to supplies, sgtins
attached, supplies created and delivered).

    python3 stubs/wb/wb_server.py PORT DATA.json      # PORT 0 takes a free port

It prints "listening on 127.0.0.1:<port>" once ready. DATA.json holds
{"token": "...", "supplies": [...], "orders": [...], "cards": [...]}: supplies as WbSupplyDto
(id, name, done, createdAt), orders as WbOrderDto plus "supplierStatus", "wbStatus",
"sgtins" and "reshipment", cards as WbContentCardDto. With a token set, a request must carry it
in Authorization (bare or after "Bearer ").
"""
import json
import re
import sys
import threading
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

STATE = {}
LOCK = threading.Lock()
HIDDEN = ("supplierStatus", "wbStatus", "sgtins", "reshipment")


def now_iso():
    return datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def epoch(iso):
    try:
        return int(datetime.fromisoformat(iso.replace("Z", "+00:00")).timestamp())
    except (AttributeError, ValueError):
        return None


def order_dto(order):
    return {k: v for k, v in order.items() if k not in HIDDEN}


class Error(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status


def need(cond, status, message):
    if not cond:
        raise Error(status, message)


def page(items, limit, nxt):
    """Items after cursor nxt (an index); the cursor of the next page, or 0 at the end."""
    chunk = items[nxt:nxt + limit]
    end = nxt + len(chunk)
    return chunk, (end if end < len(items) else 0)


def supplies(q, _body):
    items = sorted(STATE["supplies"].values(), key=lambda s: s["id"])
    chunk, nxt = page(items, int(q.get("limit", 100)), int(q.get("next", 0)))
    return 200, {"next": nxt, "supplies": chunk}


def new_orders(_q, _body):
    found = [o for o in STATE["orders"].values() if o["supplierStatus"] == "new" and not o.get("supplyId")]
    return 200, {"orders": [order_dto(o) for o in found]}


def assembly_orders(q, _body):
    lo, hi = q.get("dateFrom"), q.get("dateTo")

    def in_period(o):
        t = epoch(o.get("createdAt"))
        return t is None or ((lo is None or t >= int(lo)) and (hi is None or t <= int(hi)))

    items = sorted((o for o in STATE["orders"].values() if in_period(o)), key=lambda o: o["id"])
    chunk, nxt = page(items, int(q.get("limit", 1000)), int(q.get("next", 0)))
    return 200, {"orders": [order_dto(o) for o in chunk], "next": nxt}


def reshipment(_q, _body):
    found = [o for o in STATE["orders"].values() if o.get("reshipment")]
    return 200, {"orders": [{"id": o["id"], "article": o.get("article")} for o in found]}


def supply_or_404(supply_id):
    supply = STATE["supplies"].get(supply_id)
    need(supply is not None, 404, "supply %s not found" % supply_id)
    return supply


def supply_order_ids(_q, _body, supply_id):
    supply_or_404(supply_id)
    return 200, {"orderIds": sorted(o["id"] for o in STATE["orders"].values() if o.get("supplyId") == supply_id)}


def requested(body):
    ids = (body or {}).get("orders")
    need(isinstance(ids, list), 400, "orders is required")
    return [STATE["orders"][i] for i in ids if i in STATE["orders"]]


def statuses(_q, body):
    return 200, {"orders": [{"id": o["id"], "supplierStatus": o["supplierStatus"], "wbStatus": o.get("wbStatus")}
                            for o in requested(body)]}


def meta(_q, body):
    return 200, {"orders": [{"id": o["id"], "meta": {"sgtin": {"value": o.get("sgtins") or None}}}
                            for o in requested(body)]}


def stickers(_q, body):
    ready = [o for o in requested(body) if o["supplierStatus"] in ("confirm", "complete")]
    return 200, {"stickers": [{"orderId": o["id"], "partA": o["id"] // 10000, "partB": "%04d" % (o["id"] % 10000),
                               "barcode": "*%d" % o["id"]} for o in ready]}


def attach_sgtin(_q, body, order_id):
    order = STATE["orders"].get(int(order_id))
    need(order is not None, 404, "order %s not found" % order_id)
    need(order["supplierStatus"] == "confirm", 409, "order %s is %s, not confirm" % (order_id, order["supplierStatus"]))
    codes = (body or {}).get("sgtins")
    need(isinstance(codes, list) and codes, 400, "sgtins is required")
    order["sgtins"] = codes
    return 204, None


def add_to_supply(_q, body, supply_id):
    supply = supply_or_404(supply_id)
    need(not supply.get("done"), 409, "supply %s is delivered" % supply_id)
    orders = requested(body)
    for o in orders:
        need(o["supplierStatus"] == "new", 409, "order %d is %s, not new" % (o["id"], o["supplierStatus"]))
    for o in orders:
        o.update(supplyId=supply_id, supplierStatus="confirm")
    return 204, None


def deliver(_q, _body, supply_id):
    supply = supply_or_404(supply_id)
    need(not supply.get("done"), 409, "supply %s is delivered" % supply_id)
    inside = [o for o in STATE["orders"].values() if o.get("supplyId") == supply_id]
    need(inside, 409, "supply %s has no orders" % supply_id)
    supply.update(done=True, closedAt=now_iso())
    for o in inside:
        o["supplierStatus"] = "complete"
    return 204, None


def create_supply(_q, body):
    name = (body or {}).get("name")
    need(isinstance(name, str) and name.strip(), 400, "name is required")
    STATE["seq"] += 1
    supply_id = "WB-GI-%d" % STATE["seq"]
    STATE["supplies"][supply_id] = {"id": supply_id, "name": name, "done": False, "createdAt": now_iso()}
    return 201, {"id": supply_id}


def ping(_q, _body):
    return 200, {"TS": now_iso(), "Status": "OK"}


def cards_list(_q, body):
    settings = (body or {}).get("settings") or {}
    nm_id = (settings.get("filter") or {}).get("nmID")
    limit = (settings.get("cursor") or {}).get("limit", 100)
    found = [c for c in STATE["cards"] if nm_id is None or c.get("nmID") == nm_id][:limit]
    return 200, {"cards": found, "cursor": {"total": len(found)}}


ROUTES = [
    ("GET", r"/api/v3/supplies", supplies),
    ("POST", r"/api/v3/supplies", create_supply),
    ("GET", r"/api/v3/orders/new", new_orders),
    ("GET", r"/api/v3/orders", assembly_orders),
    ("GET", r"/api/v3/supplies/orders/reshipment", reshipment),
    ("GET", r"/api/marketplace/v3/supplies/([^/]+)/order-ids", supply_order_ids),
    ("POST", r"/api/marketplace/v3/orders/meta", meta),
    ("POST", r"/api/v3/orders/status", statuses),
    ("PUT", r"/api/v3/orders/(\d+)/meta/sgtin", attach_sgtin),
    ("PATCH", r"/api/marketplace/v3/supplies/([^/]+)/orders", add_to_supply),
    ("PATCH", r"/api/v3/supplies/([^/]+)/deliver", deliver),
    ("POST", r"/api/v3/orders/stickers", stickers),
    ("GET", r"/ping", ping),
    ("POST", r"/content/v2/get/cards/list", cards_list),
]


class Handler(BaseHTTPRequestHandler):
    def handle_any(self):
        url = urlsplit(self.path)
        query = {k: v[-1] for k, v in parse_qs(url.query).items()}
        try:
            token = STATE.get("token")
            auth = self.headers.get("Authorization", "")
            need(not token or auth in (token, "Bearer " + token), 401, "unauthorized: token is missing or wrong")
            length = int(self.headers.get("Content-Length") or 0)
            body = json.loads(self.rfile.read(length)) if length else None
            for method, pattern, handler in ROUTES:
                match = re.fullmatch(pattern, url.path)
                if method == self.command and match:
                    with LOCK:
                        status, payload = handler(query, body, *match.groups())
                    break
            else:
                raise Error(404, "no such path: %s %s" % (self.command, url.path))
        except Error as e:
            status, payload = e.status, {"code": str(e.status), "message": str(e)}
        except ValueError as e:
            status, payload = 400, {"code": "400", "message": "bad request: %s" % e}
        data = b"" if payload is None else json.dumps(payload, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_PATCH = handle_any


def main():
    port, data_file = int(sys.argv[1]), sys.argv[2]
    with open(data_file, encoding="utf-8") as f:
        data = json.load(f)
    STATE["token"] = data.get("token")
    STATE["supplies"] = {s["id"]: dict(s) for s in data.get("supplies", [])}
    STATE["orders"] = {o["id"]: dict(o, supplierStatus=o.get("supplierStatus", "new")) for o in data.get("orders", [])}
    STATE["cards"] = data.get("cards", [])
    STATE["seq"] = max([int(m.group(1)) for m in (re.fullmatch(r"WB-GI-(\d+)", s) for s in STATE["supplies"]) if m] or [0])
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
