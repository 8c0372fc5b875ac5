#!/usr/bin/env python3
"""Stand-in for the Dorsarix portal and its licence server: the HTTP API that the app's
DorsarixDeviceApi and DorsarixMarketplaceApi call under the session's base URL (.../api/v1/).

Standard library only; listens on 127.0.0.1 only:
    python3 stubs/portal/portal_server.py --port 8787 --data stubs/portal/example.json
--port 0 picks a free port; the first stdout line is always the port number.

State is in memory, loaded from the --data JSON file (see example.json): devices (token,
company_id, company_ids, disabled), companies, licence, update, legal, assembly_tasks,
collection_documents, wb {orders, supplies, product_cards}, ozon {supplies, postings, carriages}.
Each change bumps "revision", the sync_revision sent out.

Licence: devices/activate, devices/reconnect (403) and devices/preflight (404) always refuse with
the error body the app parses (message, license {active false}, activation); bootstrap answers a
known device with license {active false}, which refreshBootstrap reads as a refusal. Tries are
kept in "activation_attempts".

All other paths but legal need "Authorization: Bearer <token>" of a device in state: unknown or
missing gives 401, "disabled": true gives 403, with the phrases the app reads as revocation.

Debug path for tests (outside /api/v1): GET /__state returns the whole state as JSON;
POST /__state replaces it with the JSON body (e.g. to revoke a token).
"""
import argparse, base64, json, re, sys, threading, uuid
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

S, LOCK, ROUTES = {}, threading.Lock(), []
REVOKED = "Unauthorized: Device is not allowed to access the API (устройство отключено)"


class Fail(Exception):
    def __init__(self, code, message, **extra):
        super().__init__(message)
        self.code, self.body = code, {"ok": False, "message": message, **extra}


def route(method, pattern, auth=True):
    def deco(fn):
        ROUTES.append((method, re.compile(pattern + "$"), auth, fn))
        return fn
    return deco


def now():
    return datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def bump(obj=None):
    S["revision"] = S.get("revision", 1) + 1
    if obj is not None:
        obj["sync_revision"], obj["updated_at"] = S["revision"], now()


def num(v):
    try:
        return int(v)
    except (TypeError, ValueError):
        return 0


def flag(v):
    return str(v).lower() in ("1", "true")


def norm(code):
    return re.sub(r"\s", "", str(code or "")).upper()


def pick(obj, *keys):
    return {k: obj.get(k) for k in keys}


def find(items, key, value, what):
    for x in items:
        if str(x.get(key)) == str(value):
            return x
    raise Fail(404, f"Не найдено: {what} {value}")


def sub(name):
    return S.setdefault(name, {})


# --- licence: always refuses

def licence(path, **seen):
    lic = dict(S.get("licence") or {})
    lic["text"] = lic.get("text") or "Лицензия для этого устройства не активна"
    S.setdefault("activation_attempts", []).append({"path": path, **seen, "at": now()})
    return {**lic, "active": False}


@route("POST", "devices/(activate|reconnect|preflight)", auth=False)
def refuse(d, q, b, m):
    lic = licence(m[0], body=b)
    given = bool(b.get("activation_code") or b.get("qr_payload"))
    raise Fail(404 if m[0] == "preflight" else 403, lic["text"], license=lic,
               activation={"code_provided": given, "code_valid": False})


@route("GET", "devices/bootstrap")
def bootstrap(d, q, b, m):
    lic, c = licence("bootstrap", device_id=d.get("id")), company(d)
    return {"ok": False, "message": lic["text"], "license": lic, "companies": companies(d),
            "company": {**pick(c, "id", "name"), "active": True}, "device": pick(d, "id", "uuid", "name")}


# --- device paths

def company(d):
    return next((c for c in S.get("companies", []) if c.get("id") == d.get("company_id")), {})


def companies(d):
    linked = d.get("company_ids") or [d.get("company_id")]
    return [{**pick(c, "id", "name"), "active": c["id"] == d.get("company_id")}
            for c in S.get("companies", []) if c.get("id") in linked]


def market(c):
    return c.get("marketplace", S.get("marketplace") or {})


def update_for(code):
    u = S.get("update") or {}
    out = {"update_available": num(u.get("version_code")) > code, "current_version_code": code,
           "mandatory": False, "size_bytes": 0}
    if out["update_available"]:
        out.update({k: v for k, v in u.items() if v is not None})
        out["mandatory"] = bool(u.get("mandatory")) or code < num(u.get("min_supported_version_code"))
    return out


@route("POST", "devices/heartbeat")
def heartbeat(d, q, b, m):
    d["last_heartbeat"], d["heartbeats"] = {**b, "at": now()}, d.get("heartbeats", 0) + 1
    d["fcm_token"] = b.get("fcm_token") or d.get("fcm_token")
    c = company(d)
    return {"ok": True, "server_time": now(), "company_id": c.get("id"), "company_name": c.get("name"),
            "device_name": d.get("name"), "sync_revision": S.get("revision", 1), "companies": companies(d),
            "marketplace": market(c), "update": update_for(num(b.get("app_version_code")))}


@route("POST", "devices/switch-company")
def switch_company(d, q, b, m):
    cid = b.get("company_id")
    if cid is None:
        raise Fail(422, "Код подключения компании не принят")
    if cid not in [c["id"] for c in companies(d)]:
        raise Fail(422, f"Компания {cid} не привязана к устройству")
    d["company_id"] = cid
    c = company(d)
    return {"ok": True, "company": {"id": cid, "name": c.get("name"), "active": True}, "company_id": cid,
            "company_name": c.get("name"), "companies": companies(d),
            "sections": c.get("sections", S.get("sections")), "marketplace": market(c)}


@route("POST", "devices/session-end")
def session_end(d, q, b, m):
    d.setdefault("sessions_ended", []).append({"reason": b.get("reason"), "at": now()})
    return {"ok": True}


@route("POST", "devices/fcm-token")
def fcm_token(d, q, b, m):
    if not str(b.get("fcm_token") or "").strip():
        raise Fail(400, "fcm_token пуст")
    d["fcm_token"], d["app_locale"] = b["fcm_token"].strip(), b.get("app_locale")
    return {"ok": True}


@route("POST", "devices/events")
def report_event(d, q, b, m):
    if not str(b.get("message") or "").strip():
        raise Fail(400, "message пуст")
    S.setdefault("events", []).append({**b, "level": b.get("level", "error"), "device_id": d.get("id"), "at": now()})
    return {"ok": True}


@route("GET", "devices/update/check")
def check_update(d, q, b, m):
    return update_for(num(q.get("version_code")))


@route("GET", "legal", auth=False)
def legal(d, q, b, m):
    return S.get("legal") or {}


# --- assembly tasks

def task_dto(t):
    items = [{**i, "progress": f"{i.get('scanned_quantity', 0)}/{i.get('target_quantity', 0)}",
              "complete": i.get("scanned_quantity", 0) >= i.get("target_quantity", 0)} for i in t.get("items", [])]
    return {**pick(t, "uuid", "title", "scan_mode", "updated_at"), "status": t.get("status") or "active",
            "items": items, "sync_revision": t.get("sync_revision", 0), "items_count": len(items),
            "scanned_total": sum(i.get("scanned_quantity", 0) for i in items)}


def task(uid):
    return find(S.get("assembly_tasks", []), "uuid", uid, "задание")


def finished(t):
    return t.get("status") in ("completed", "discrepancies", "closed")


@route("GET", "assembly/tasks")
def list_tasks(d, q, b, m):
    return {"data": [task_dto(t) for t in S.get("assembly_tasks", [])]}


@route("GET", r"assembly/tasks/([^/]+)")
def get_task(d, q, b, m):
    return {"task": task_dto(task(m[0]))}


@route("PATCH", r"assembly/tasks/([^/]+)")
def patch_task(d, q, b, m):
    t = task(m[0])
    if b.get("status") not in (None, "active", "completed", "discrepancies", "closed"):
        raise Fail(422, f"Неизвестный статус {b['status']}")
    t.update({k: b[k] for k in ("scan_mode", "status") if b.get(k) is not None})
    bump(t)
    return {"task": task_dto(t)}


@route("POST", r"assembly/tasks/([^/]+)/(finish|reopen|clear-scans)")
def task_action(d, q, b, m):
    t = task(m[0])
    if m[1] == "finish":
        exact = all(i.get("scanned_quantity", 0) == i.get("target_quantity", 0) for i in t.get("items", []))
        t["status"] = "completed" if exact else "discrepancies"
    elif m[1] == "reopen":
        t["status"] = "active"
    else:
        # The app's "clear and resume" calls clear-scans on a finished task: it reopens it too.
        t["status"] = "active"
        for i in t.get("items", []):
            i["scanned_quantity"] = 0
        t["scans"] = []
    bump(t)
    return {"task": task_dto(t)}


@route("POST", r"assembly/tasks/([^/]+)/scans")
def task_scans(d, q, b, m):
    t = task(m[0])
    seen = {s["client_scan_id"] for s in t.setdefault("scans", [])}
    accepted, errors = 0, []
    for s in b.get("scans", []):
        if s["client_scan_id"] in seen:
            continue
        item = next((i for i in t.get("items", []) if norm(i.get("barcode")) == norm(s["barcode"])), None)
        if finished(t) or item is None:
            errors.append(f"{s['barcode']}: " + ("задание завершено" if item else "нет в задании"))
            continue
        item["scanned_quantity"] = item.get("scanned_quantity", 0) + 1
        if item["scanned_quantity"] > item.get("target_quantity", 0):
            errors.append(f"{s['barcode']}: сверх плана")
        t["scans"].append({**s, "device_id": d.get("id"), "received_at": now()})
        seen.add(s["client_scan_id"])
        accepted += 1
    if accepted:
        bump(t)
    dto = task_dto(t)
    return {**pick(dto, "sync_revision", "scanned_total", "items"), "accepted": accepted, "errors": errors,
            "task_status": dto["status"], "task_finished": finished(t)}


# --- collection documents

def doc_dto(x, d):
    lines = [pick(ln, "line_number", "barcode", "scanned_at") for ln in x.get("lines", [])]
    return {**pick(x, "uuid", "title", "scan_mode", "barcode_formats", "status", "updated_at"), "lines": lines,
            "sync_revision": x.get("sync_revision", 0), "scans_count": len(lines),
            "is_own": x.get("device_id") == d.get("id"), "is_shared": bool(x.get("is_shared"))}


def doc(uid):
    return find(S.get("collection_documents", []), "uuid", uid, "документ")


@route("GET", "collection/documents")
def list_docs(d, q, b, m):
    return {"data": [doc_dto(x, d) for x in S.get("collection_documents", [])]}


@route("POST", "collection/documents")
def create_doc(d, q, b, m):
    docs, uid = S.setdefault("collection_documents", []), b.get("client_uuid") or str(uuid.uuid4())
    x = next((x for x in docs if x.get("uuid") == uid), None)
    if x is None:  # a repeated create with the same client_uuid returns the same document
        x = {**pick(b, "title", "barcode_formats"), "uuid": uid, "scan_mode": b.get("scan_mode", "fast"),
             "status": "active", "device_id": d.get("id"), "lines": []}
        docs.append(x)
        bump(x)
    return {"document": doc_dto(x, d)}


@route("GET", r"collection/documents/([^/]+)")
def get_doc(d, q, b, m):
    return {"document": doc_dto(doc(m[0]), d)}


@route("PATCH", r"collection/documents/([^/]+)")
def patch_doc(d, q, b, m):
    x = doc(m[0])
    x.update({k: b[k] for k in ("title", "scan_mode", "barcode_formats") if b.get(k) is not None})
    bump(x)
    return {"document": doc_dto(x, d)}


@route("POST", r"collection/documents/([^/]+)/scans")
def doc_scans(d, q, b, m):
    x = doc(m[0])
    lines = x.setdefault("lines", [])
    seen, accepted = {ln.get("client_scan_id") for ln in lines}, 0
    for s in b.get("scans", []):
        if s["client_scan_id"] not in seen:
            seen.add(s["client_scan_id"])
            lines.append({**pick(s, "barcode", "client_scan_id"), "line_number": len(lines) + 1,
                          "scanned_at": s.get("scanned_at") or now(), "device_id": d.get("id")})
            accepted += 1
    if accepted:
        bump(x)
    return {"accepted": accepted, "sync_revision": x.get("sync_revision", 0), "scans_count": len(lines)}


# --- Wildberries

def wb_order(oid):
    return find(sub("wb").get("orders", []), "id", oid, "заказ")


def supply_orders(sid):
    return [o for o in sub("wb").get("orders", []) if sid in (o.get("supplyId"), o.get("supplyID"))]


def sync_list(q, key, items):
    since, rev = num(q.get("since_revision")), S.get("revision", 1)
    return {"sync_revision": rev, "since_revision": since, "has_changes": since < rev,
            key: items if since < rev or flag(q.get("full")) else []}


@route("GET", "marketplace/wb/orders")
def wb_orders(d, q, b, m):
    return sync_list(q, "orders", sub("wb").get("orders", []))


@route("GET", "marketplace/wb/supplies")
def wb_supplies(d, q, b, m):
    out = []
    for s in sub("wb").get("supplies", []):
        if not (flag(q.get("active", 1)) and s.get("status") == "closed"):
            orders = supply_orders(s["id"])
            out.append({**pick(s, "id", "name", "status", "created_at"), "orders_count": len(orders),
                        "assembled_count": sum(o.get("supplierStatus") == "complete" for o in orders)})
    return {"data": out}


@route("GET", r"marketplace/wb/supplies/([^/]+)/orders")
def wb_supply_orders(d, q, b, m):
    find(sub("wb").get("supplies", []), "id", m[0], "поставка")
    return {"supply_id": m[0], "data": supply_orders(m[0])}


@route("PATCH", r"marketplace/wb/supplies/([^/]+)/deliver")
def wb_deliver(d, q, b, m):
    s = find(sub("wb").get("supplies", []), "id", m[0], "поставка")
    if not supply_orders(m[0]):
        raise Fail(409, "В поставке нет заказов")
    s["status"], s["delivered_at"] = "closed", now()
    for o in supply_orders(m[0]):
        o["supplierStatus"] = "complete"
    bump()


@route("POST", "marketplace/wb/product-cards")
def wb_cards(d, q, b, m):
    return {"data": [c for r in b.get("items", []) for c in sub("wb").get("product_cards", [])
                     if c.get("nm_id") == r["nm_id"] and r["chrt_id"] in (0, c.get("chrt_id"))]}


@route("POST", "marketplace/wb/orders/(stickers|status|meta)")
def wb_order_info(d, q, b, m):
    out = []
    for o in (wb_order(i) for i in b["orders"]):
        n = str(o.get("stickerNumber") or "")
        if m[0] == "status":
            out.append(pick(o, "id", "supplierStatus", "wbStatus"))
        elif m[0] == "meta":
            out.append({"id": o["id"], "meta": o.get("meta") or {}, "metaDetails": o.get("metaDetails") or []})
        elif n:  # only orders that carry a sticker number (those in a supply) have stickers
            out.append({"orderId": o["id"], "partA": o.get("_wbStickerPartA") or num(n[:-4]), "partB": n[-4:],
                        "barcode": o.get("stickerBarcode") or n})
    return {"stickers" if m[0] == "stickers" else "orders": out}


@route("PUT", r"marketplace/wb/orders/(\d+)/meta/sgtin")
def wb_sgtin(d, q, b, m):
    o = wb_order(m[0])
    codes = [str(c).strip() for c in b["sgtins"] if str(c).strip()]
    if not codes:
        raise Fail(400, "Список sgtins пуст")
    if "sgtin" not in (o.get("requiredMeta") or []) + (o.get("optionalMeta") or []):
        raise Fail(409, f"Заказ {o['id']} не принимает sgtin")
    o.setdefault("meta", {})["sgtin"] = {"value": codes}
    bump()


# --- Ozon supplies and their assembly

def oz_supply(sid):
    return find(sub("ozon").get("supplies", []), "supply_order_id", sid, "поставка")


def oz_stats(s):
    boxes, bundle = (s.get("assembly") or {}).get("boxes") or [], s.get("bundle_items", [])
    keys, total = {i.get("key") for i in bundle}, sum(i.get("quantity", 0) for i in bundle)
    placed = sum(r.get("quantity", 0) for bx in boxes for r in bx.get("items") or [] if r.get("item_key") in keys)
    return {"boxes": sum(bool(bx.get("items")) for bx in boxes), "items_total": total,
            "items_distributed": placed, "progress_label": f"{placed}/{total}", "complete": 0 < total <= placed}


def oz_asm(sid):
    s = oz_supply(sid)
    if (s.get("assembly") or {}).get("status") != "in_progress":
        raise Fail(422, "Сборка поставки не начата")
    return s, s["assembly"]


def oz_act(s, changed=True):
    a = s["assembly"]
    if changed:
        bump(a)
    a["current_box_label"] = f"Короб {a['current_box']}"
    return {"assembly": a, "stats": oz_stats(s)}


def box_no(a, n):
    if not 1 <= n <= len(a["boxes"]):
        raise Fail(404, f"Не найдено: короб {n}")
    return n


def new_box(n, cargo=None):
    return {"key": cargo or f"box-{n}", "cargo_id": cargo or f"box-{n}", "label_confirmed": False, "items": []}


@route("GET", "marketplace/ozon/supplies")
def oz_supplies(d, q, b, m):
    return {"data": [pick(s, "supply_order_id", "order_number", "status_label") for s in sub("ozon").get("supplies", [])]}


@route("GET", r"marketplace/ozon/supplies/(\d+)")
def oz_detail(d, q, b, m):
    s = oz_supply(m[0])
    return {**s, "stats": oz_stats(s)}


@route("POST", r"marketplace/ozon/supplies/(\d+)/assembly/start")
def oz_start(d, q, b, m):
    s = oz_supply(m[0])
    if (s.get("assembly") or {}).get("status") == "in_progress":
        return oz_act(s, False)
    cargoes = s.get("cargoes") or [] if b.get("use_planned_cargoes", True) else []
    boxes = [new_box(i + 1, c.get("cargo_id")) for i, c in enumerate(cargoes)] or [new_box(1)]
    s["assembly"] = {"supply_order_id": s["supply_order_id"], "supply_id": b["supply_id"], "status": "in_progress",
                     "scan_mode": b.get("scan_mode", "fast"), "current_box": 1, "planned_cargoes": bool(cargoes),
                     "planned_box_count": len(cargoes), "boxes": boxes}
    return oz_act(s)


@route("POST", r"marketplace/ozon/supplies/(\d+)/assembly/scan")
def oz_scan(d, q, b, m):
    s, a = oz_asm(m[0])
    code = norm(b["barcode"])
    it = next((i for i in s.get("bundle_items", []) if code in (norm(i.get("barcode")), norm(i.get("offer_id")))), None)
    if it is None:
        raise Fail(422, f"Товара {b['barcode']} нет в поставке")
    rows = [r for bx in a["boxes"] for r in bx.get("items") or []]
    if sum(r.get("quantity", 0) for r in rows if r.get("item_key") == it["key"]) >= it.get("quantity", 0):
        raise Fail(422, "Все единицы товара уже разложены")
    used = {norm(x) for r in rows for x in r.get("markings") or []}
    mark = (b.get("marking") or "").strip()
    if not mark and it.get("requires_marking"):  # the first accepted code not yet placed
        mark = next((u["code"] for u in it.get("marking_units", [])
                     if u.get("state") == "accepted" and u.get("code") and norm(u["code"]) not in used), "")
    if mark and norm(mark) in used:
        raise Fail(422, "Код маркировки уже отсканирован")
    box = a["boxes"][box_no(a, a["current_box"]) - 1].setdefault("items", [])
    row = next((r for r in box if r.get("item_key") == it["key"]), None)
    if row is None:
        row = {**pick(it, "offer_id", "barcode", "name"), "item_key": it["key"], "quantity": 0, "markings": []}
        box.append(row)
    row["quantity"] += 1
    row["markings"] = (row.get("markings") or []) + ([mark] if mark else [])
    if it.get("requires_marking") or mark:
        row["markings_needed"] = row["quantity"]
    return oz_act(s)


@route("POST", r"marketplace/ozon/supplies/(\d+)/assembly/box")
def oz_add_box(d, q, b, m):
    s, a = oz_asm(m[0])
    nxt = a["current_box"] + 1
    if a.get("planned_cargoes") and nxt > len(a["boxes"]) or nxt > 40:
        raise Fail(422, "Больше коробов нельзя, завершите сборку")
    while len(a["boxes"]) < nxt:
        a["boxes"].append(new_box(len(a["boxes"]) + 1))
    a["current_box"] = nxt
    return oz_act(s)


@route("POST", r"marketplace/ozon/supplies/(\d+)/assembly/box/(select|clear|delete)")
def oz_box(d, q, b, m):
    s, a = oz_asm(m[0])
    n, boxes, cur = max(1, b["box"]), a["boxes"], a["current_box"]
    while m[1] == "select" and not a.get("planned_cargoes") and len(boxes) < min(n, 40):
        boxes.append(new_box(len(boxes) + 1))
    box_no(a, n)
    if m[1] == "select":
        a["current_box"] = n
    elif m[1] == "clear":
        boxes[n - 1]["items"] = []
    elif len(boxes) <= 1:
        raise Fail(422, "Нельзя удалить единственный короб")
    else:
        del boxes[n - 1]
        a["current_box"] = min(cur - 1 if cur > n else max(n - 1, 1) if cur == n else cur, len(boxes))
    return oz_act(s)


@route("POST", r"marketplace/ozon/supplies/(\d+)/assembly/box/item/delete")
def oz_remove_item(d, q, b, m):
    s, a = oz_asm(m[0])
    items = a["boxes"][box_no(a, a["current_box"]) - 1].setdefault("items", [])
    row = find(items, "item_key", b["item_key"], "позиция в текущем коробе")
    if row.get("quantity", 0) <= 1:
        items.remove(row)
    else:  # one unit goes, with the code scanned last
        row["quantity"], row["markings"] = row["quantity"] - 1, (row.get("markings") or [])[:-1]
        row["markings_needed"] = max(row.get("markings_needed", 0) - 1, 0)
    return oz_act(s)


@route("POST", r"marketplace/ozon/supplies/(\d+)/assembly/state")
def oz_state(d, q, b, m):
    s, a = oz_asm(m[0])
    if not isinstance(b["boxes"], list) or not b["boxes"]:
        raise Fail(400, "boxes пуст")
    a["boxes"] = b["boxes"]
    a["current_box"] = box_no(a, b["current_box"])
    return oz_act(s)


@route("POST", r"marketplace/ozon/supplies/(\d+)/assembly/finish")
def oz_finish(d, q, b, m):
    s, a = oz_asm(m[0])
    st = oz_stats(s)
    if not st["complete"]:
        raise Fail(422, f"Разложены не все товары: {st['progress_label']}")
    a["status"] = "completed"
    return oz_act(s)


# --- Ozon FBS

def posting_dto(p):
    for pr in p.setdefault("products", []):
        units = pr.setdefault("marking_units", []) if pr.get("requires_marking") else []
        while len(units) < pr.get("quantity", 0):
            units.append({"index": len(units), "state": "empty"})
        pr["marking_total"], pr["marking_filled"] = len(units), sum(bool(u.get("code")) for u in units)
    total, filled = (sum(pr[k] for pr in p["products"]) for k in ("marking_total", "marking_filled"))
    p.update({"requires_marking": total > 0, "marking_total": total, "marking_filled": filled,
              "marking_complete": filled >= total, "can_print_label": p.get("status") == "awaiting_deliver",
              "can_ship": p.get("status") == "awaiting_packaging" and filled >= total})
    return p


def posting(number):
    return posting_dto(find(sub("ozon").get("postings", []), "posting_number", number, "отправление"))


@route("GET", "marketplace/ozon/fbs/postings")
def fbs_postings(d, q, b, m):
    return sync_list(q, "postings", [posting_dto(p) for p in sub("ozon").get("postings", [])
                                     if q.get("status") in (None, p.get("status"))])


@route("POST", "marketplace/ozon/fbs/postings/lookup-barcode")
def fbs_lookup(d, q, b, m):
    for p in sub("ozon").get("postings", []):
        if norm(b["barcode"]) in map(norm, [p.get("posting_number")] + (p.get("scan_barcodes") or [])):
            return {"posting": posting_dto(p)}
    raise Fail(404, f"Не найдено: отправление по коду {b['barcode']}")


@route("GET", r"marketplace/ozon/fbs/postings/([^/]+)")
def fbs_posting(d, q, b, m):
    return {"posting": posting(m[0])}


@route("PUT", r"marketplace/ozon/fbs/postings/([^/]+)/marking")
def fbs_marking(d, q, b, m):
    p = posting(m[0])
    pr = find(p["products"], "sku", b["sku"], "товар")
    unit, code = find(pr.get("marking_units") or [], "index", b["unit_index"], "единица"), b["marking_code"].strip()
    if not code:
        raise Fail(400, "Код маркировки пуст")
    for other in sub("ozon").get("postings", []):
        if any(u is not unit and norm(u.get("code")) == norm(code)
               for x in other.get("products", []) for u in x.get("marking_units") or []):
            raise Fail(422, f"Код уже привязан к отправлению {other['posting_number']}")
    unit.update({"code": code, "state": "pending", "label": "Код сохранён, ждёт проверки"})
    bump()
    posting_dto(p)
    return {"ok": True, **pick(unit, "state", "label")}


@route("POST", r"marketplace/ozon/fbs/postings/([^/]+)/ship")
def fbs_ship(d, q, b, m):
    p = posting(m[0])
    if not p["can_ship"]:
        raise Fail(422, f"Не отгрузить: статус {p.get('status')}, коды {p['marking_filled']}/{p['marking_total']}")
    p["status"], p["status_label"], p["shipped_at"] = "awaiting_deliver", "Ожидает отгрузки", now()
    bump()
    posting_dto(p)
    return {"ok": True}


def pdf(lines):  # one A4 page of Helvetica text lines
    text = "BT /F1 14 Tf 40 800 Td " + " ".join(f"({ln}) Tj 0 -24 Td" for ln in lines) + " ET"
    objs = ["<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
            "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>", f"<</Length {len(text)}>>stream\n{text}\nendstream"]
    out, offsets = "%PDF-1.4\n", []
    for i, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += f"{i} 0 obj\n{o}\nendobj\n"
    xref, n = len(out), len(objs) + 1
    out += f"xref\n0 {n}\n0000000000 65535 f \n" + "".join(f"{o:010d} 00000 n \n" for o in offsets)
    return (out + f"trailer\n<</Size {n}/Root 1 0 R>>\nstartxref\n{xref}\n%%EOF\n").encode("latin-1", "replace")


@route("POST", "marketplace/ozon/fbs/labels")
def fbs_labels(d, q, b, m):
    ps = [posting(n) for n in b["posting_numbers"]]
    if not ps:
        raise Fail(400, "posting_numbers пуст")
    for p in ps:
        if not p["can_print_label"]:
            raise Fail(422, f"Этикетка {p['posting_number']} будет после отгрузки отправления")
    lines = [re.sub(r"[^ -~]", "?", f"{p['posting_number']}  {p.get('order_number') or ''}") for p in ps]
    return {"content_type": "application/pdf", "file_base64": base64.b64encode(pdf(lines)).decode()}


@route("GET", "marketplace/ozon/fbs/carriages")
def fbs_carriages(d, q, b, m):
    active = flag(q.get("active", "true"))
    return {"data": [pick(c, "id", "status", "can_approve") for c in sub("ozon").get("carriages", [])
                     if not active or c.get("status") != "approved"]}


@route("POST", "marketplace/ozon/fbs/carriages/confirm")
def fbs_confirm(d, q, b, m):
    carriages = sub("ozon").setdefault("carriages", [])
    taken = {n for c in carriages for n in c.get("posting_numbers", [])}
    ready = [p["posting_number"] for p in sub("ozon").get("postings", [])
             if p.get("status") == "awaiting_deliver" and p["posting_number"] not in taken]
    if not ready:
        raise Fail(422, "Нет отгруженных отправлений для отгрузки")
    method = posting(ready[0]).get("delivery_method_id", 0)
    c = {"id": max([c.get("id", 0) for c in carriages] + [0]) + 1, "status": "formed", "can_approve": True,
         "delivery_method_id": method, "posting_numbers": ready}
    carriages.append(c)
    bump()
    return {"ok": True, "data": [{"carriage_id": c["id"], "delivery_method_id": method,
                                  "containers_count": len(ready), "posting_numbers": ready}]}


@route("PATCH", r"marketplace/ozon/fbs/carriages/(\d+)/approve")
def fbs_approve(d, q, b, m):
    c = find(sub("ozon").get("carriages", []), "id", m[0], "отгрузка")
    if not c.get("can_approve"):
        raise Fail(422, f"Отгрузку {c['id']} нельзя подтвердить")
    c["status"], c["can_approve"] = "approved", False
    bump()
    return {"ok": True}


# --- HTTP

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, code, obj):
        data = b"" if obj is None else json.dumps(obj, ensure_ascii=False).encode()
        self.send_response(code)
        if obj is not None:
            self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def device(self):
        auth = self.headers.get("Authorization", "")
        d = next((d for d in S.get("devices", []) if d.get("token") and auth == "Bearer " + d["token"]), None)
        if d is None:
            raise Fail(401, REVOKED)
        if d.get("disabled"):
            raise Fail(403, "Устройство отключено администратором", device_disabled=True)
        return d

    def handle_any(self):
        url = urlsplit(self.path)
        path = url.path[len("/api/v1/"):] if url.path.startswith("/api/v1/") else url.path.lstrip("/")
        raw = self.rfile.read(num(self.headers.get("Content-Length")))
        q = {k: v[-1] for k, v in parse_qs(url.query).items()}
        with LOCK:
            try:
                body = json.loads(raw) if raw.strip() else {}
                if path == "__state":
                    if self.command == "POST":
                        S.clear()
                        S.update(body)
                    return self.send(200, S)
                for method, rx, auth, fn in ROUTES:
                    m = rx.match(path)
                    if m and method == self.command:
                        break
                else:
                    raise Fail(404, f"Нет пути {self.command} {path}")
                out = fn(self.device() if auth else None, q, body, [unquote(g) for g in m.groups()])
                code = 204 if out is None else 200
            except Fail as e:
                code, out = e.code, e.body
            except (KeyError, TypeError, ValueError, AttributeError, IndexError) as e:
                code, out = 400, {"ok": False, "message": f"Неверный запрос: {type(e).__name__} {e}"}
            self.send(code, out)

    do_GET = do_POST = do_PUT = do_PATCH = handle_any


def main():
    ap = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    ap.add_argument("--port", type=int, default=8787, help="0 picks a free port")
    ap.add_argument("--data", required=True, help="JSON file with the starting state")
    a = ap.parse_args()
    with open(a.data, encoding="utf-8") as f:
        S.update(json.load(f))
    S.setdefault("revision", 1)
    server = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    print(server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
