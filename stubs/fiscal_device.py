#!/usr/bin/env python3
"""Stand-in for the fiscal device (not the real thing): a fiscal printer of the FP-550 family or a
fiscal cash register of the SY55 family, speaking the serial frame protocol of EcrSerialPort on a
pseudo-terminal. It keeps the device's state in memory (clock, status bits, settings, header and
footer, VAT rates, numbers, server parameters, articles, receipts, the electronic journal and the
fiscal memory) and computes every reply from that state and the request. What it "prints" goes to
its log.

    python3 stubs/fiscal_device.py <pty path> <model: FP-550|FP-700|PF400|FMP350|SY55|SY46|...>
            [--log FILE] [--fiscalized] [--serial NUMBER] [--iccid ICCID]

--serial gives the device its serial and fiscal memory number; with --fiscalized it also gets tax and
VAT numbers. --iccid gives its SIM card another ICCID than 8938901000000000000. SIGUSR1 takes the paper
out or puts it back.
"""
import datetime
import os
import signal
import sys
import termios
import tty

PRINTERS = ("FP-550", "FP-700", "PF400", "FMP350")
SEP = "\u00bb"
VAT_LETTERS = "АБВГ"
# the cash register's parameters that hold the server settings, in the order of the printer's server block
SERVER_PARAMS = {"DtRegistrationServerAddress": "reg_addr", "DtRegistrationServerPort": "reg_port",
                 "DtServerAddress": "comm_addr", "DtServerPort": "comm_port", "APN": "apn", "APN_User": "apn_user",
                 "APN_Pass": "apn_pass", "SimPin": "pin"}


class Device:

    def __init__(self, model, fiscalized=False):
        self.model = model
        self.printer = model in PRINTERS
        self.offset = datetime.timedelta(0)
        self.paper = True
        self.fiscalized = fiscalized
        self.registered = False
        self.deregistered = False
        self.formatted = False
        self.serial = "XX00000000" if self.printer else "АС110000000"
        self.fm = "00000000"
        self.tax = "0" * (10 if self.printer else 13)
        self.vat = ""
        self.vats = [18.0, 5.0, 0.0, 10.0]
        self.vats_set = fiscalized
        self.header = {}
        self.footer = {}
        self.settings = {}
        self.server = dict(reg_addr="10.99.51.101", reg_port="4747", comm_addr="10.99.51.101", comm_port="4545",
                           apn="", apn_user="", apn_pass="", pin="")
        self.sim = dict(phone="", imei="35" + model.encode().hex()[:13].upper(), iccid="8938901" + "0" * 12)
        self.service_id = ""
        self.contract_end = None
        self.crypto_card = "CC" + model[-3:] + "001"
        self.params = {}
        self.articles = {}
        self.article_cursor = []
        self.journal = []          # documents: dict(no, type, date, z, lines)
        self.fm_entries = []       # Z reports: dict(no, date, sums, voids, receipts)
        self.receipt = None        # the open receipt
        self.day = self.new_day()
        self.ej_lines = []
        self.cash = 0.0
        self.log = sys.stdout

    # ---------------------------------------------------------------- helpers
    def now(self):
        return datetime.datetime.now() + self.offset

    def new_day(self):
        return dict(sums=[0.0] * 4, voids=[0.0] * 4, receipts=0)

    def ok(self, text=""):
        return "P" + text if self.printer else "P\t" + text

    def refused(self, text="-1"):
        return "F" if self.printer else "F\t" + text + "\t"

    def status(self, error=False):
        s = [0x80] * 6
        if error:
            s[0] |= 0x20 | 0x02
        if not self.paper:
            s[2] |= 0x01
        if self.receipt:
            s[2] |= 0x08
            if self.receipt["void"]:
                s[1] |= 0x08 if self.printer else 0x20
        if self.fiscalized:
            s[5] |= 0x08
        if self.vats_set:
            s[5] |= 0x10
        return s

    def print_doc(self, kind, lines):
        doc = dict(no=len(self.journal) + 1, type=kind, date=self.now(), z=len(self.fm_entries) + 1, lines=list(lines))
        self.journal.append(doc)
        self.log.write("---- printed document %d (%s) ----\n%s\n" % (doc["no"], kind, "\n".join(lines)))
        self.log.flush()
        return doc

    def header_lines(self):
        return [self.header[k] for k in sorted(self.header) if self.header[k].strip()]

    def param(self, name, idx=0):
        defaults = {"DtRegistrationState": "1" if self.registered else ("2" if self.deregistered else "0"),
                    "ServiceContractFrom": (self.contract_end or self.now()).strftime("%d-%m-%y %H:%M:%S"),
                    "ServiceContractTo": (self.contract_end or self.now()).strftime("%d-%m-%y %H:%M:%S"),
                    "CloudRegistrationServerAddress": self.server["reg_addr"],
                    "CloudRegistrationServerPort": self.server["reg_port"],
                    "CloudServerAddress": self.server["comm_addr"], "CloudServerPort": self.server["comm_port"],
                    "ServiceBlockDate": self.contract_end.strftime("%d-%m-%y %H:%M:%S") if self.contract_end
                    else "00-00-00 00:00:00", "CryptoCardExpiryDate": "00-00-00 00:00:00",
                    "Header": self.header.get(idx, ""), "SimICCID": self.sim["iccid"],
                    "SimTelNumber": self.sim["phone"], "ServiceCodeID_20": self.service_id,
                    "ServiceCodeID": self.service_id}
        defaults.update((n, self.server[k]) for n, k in SERVER_PARAMS.items())
        return self.params.get((name, idx), defaults.get(name, ""))

    def set_param(self, name, idx, value):
        if name == "Header":
            self.header[idx] = value
        elif name in SERVER_PARAMS:
            self.server[SERVER_PARAMS[name]] = value
        elif name in ("ServiceCodeID_20", "ServiceCodeID"):
            self.service_id = value
        elif name == "SimTelNumber":
            self.sim["phone"] = value
        else:
            if name == "ServiceContractTo":
                self.contract_end = datetime.datetime.strptime(value, "%d-%m-%y %H:%M:%S")
            self.params[(name, idx)] = value

    def settings_block(self, n):
        if n == 1:
            company = self.header.get(0, "")
            address = self.header.get(1, "")
            return SEP.join([self.serial, self.fm, company, address, self.tax, self.vat, self.sim["phone"],
                             self.sim["imei"], self.sim["iccid"]])
        if n == 2:
            s = self.server
            return SEP.join([s["apn"], s["apn_user"], s["apn_pass"], s["reg_addr"], s["reg_port"], s["comm_addr"],
                             s["comm_port"]])
        last = self.journal[-1] if self.journal else None
        z = self.fm_entries[-1] if self.fm_entries else None
        end = self.contract_end or self.now()
        return SEP.join([self.service_id, "SD" + self.fm, "CM" + self.fm, self.crypto_card, "",
                         end.strftime("%d-%m-%Y" if self.printer else "%d-%m-%Y %H:%M:%S"),
                         str(len(self.journal)), last["date"].strftime("%d-%m-%Y %H:%M:%S") if last else "",
                         str(len(self.fm_entries)), z["date"].strftime("%d-%m-%Y %H:%M:%S") if z else ""])

    # ---------------------------------------------------------------- receipts and reports
    def open_receipt(self, void):
        if self.receipt:
            return self.refused()
        self.receipt = dict(void=void, items=[], total=0.0, paid=0.0, lines=self.header_lines() + [
            "СТОРНО СМЕТКА" if void else "ФИСКАЛНА СМЕТКА"])
        return self.ok()

    def sale(self, data):
        if not self.receipt:
            return self.refused()
        if self.printer:
            desc, rest = data.split("\t", 1)
            rest = rest.lstrip("@")
            group = VAT_LETTERS.index(rest[0]) if rest[0] in VAT_LETTERS else 0
            rest = rest[1:]
            corr = 0.0
            for mark in (",", ";"):
                if mark in rest:
                    rest, c = rest.split(mark, 1)
                    corr = float(c)
                    break
            price, qty = rest.split("*") if "*" in rest else (rest, "1")
            amount = float(price) * float(qty)
            amount += amount * corr / 100 if "," in data.split("\t", 1)[1] else corr
        else:
            f = data.split("\t")
            desc, group, price, qty = f[0], int(f[1]) - 1, f[2], f[3]
            amount = float(price) * float(qty)
            if f[5]:
                corr = float(f[6])
                amount += {"1": amount * corr / 100, "2": -amount * corr / 100, "3": corr, "4": -corr}[f[5]]
        amount = round(amount, 2)
        self.receipt["items"].append((desc.replace("\n", " "), group, amount))
        self.receipt["total"] = round(self.receipt["total"] + amount, 2)
        self.receipt["lines"].append("%s %s*%s %.2f %s" % (desc.replace("\n", " "), price, qty, amount,
                                                            VAT_LETTERS[group]))
        return self.ok()

    def payment(self, data):
        if not self.receipt:
            return self.refused()
        if self.printer:
            tail = data.split("\t", 1)[1] if "\t" in data else ""
            method = tail[:1] if tail and tail[0] in "PNCD" else "P"
            value = float(tail[1:]) if len(tail) > 1 and tail[0] in "PNCD" else 0.0
        else:
            f = data.split("\t")
            method, value = {"0": "P", "1": "D", "2": "N"}.get(f[0], "P"), float(f[1]) if f[1] else 0.0
        due = round(self.receipt["total"] - self.receipt["paid"], 2)
        if due <= 0:
            return self.refused()
        value = value or due
        self.receipt["paid"] = round(self.receipt["paid"] + value, 2)
        self.receipt["lines"].append("ВКУПНО %.2f   %s %.2f" % (self.receipt["total"], method, value))
        rest = round(self.receipt["total"] - self.receipt["paid"], 2)
        return self.ok(("%s,%.2f" if self.printer else "%s\t%.2f\t") % ("D" if rest > 0 else "R", abs(rest)))

    def close_receipt(self):
        r = self.receipt
        if not r:
            return self.refused()
        if r["paid"] < r["total"]:
            self.payment("0\t\t" if not self.printer else "\tP")
        self.receipt = None
        target = self.day["voids"] if r["void"] else self.day["sums"]
        for _, group, amount in r["items"]:
            target[group] = round(target[group] + amount, 2)
        self.day["receipts"] += 1
        doc = self.print_doc("void" if r["void"] else "receipt", r["lines"] + [
            self.now().strftime("%d-%m-%Y %H:%M:%S"), "ФИСКАЛЕН БРОЈ " + self.fm])
        return self.ok(("%d" if self.printer else "%d\t") % doc["no"])

    def cancel_receipt(self):
        if not self.receipt:
            return self.refused()
        self.receipt = None
        return self.ok()

    def report(self, zero):
        d = self.day
        title = "Д Н Е В Е Н   Ф И Н А Н С И С К И   И З В Е Ш Т А Ј" if self.printer else "Д^Н^Е^В^Е^Н^ ^И^З^В^Е^Ш^Т^А^Ј"
        lines = self.header_lines() + [title if zero else "КОНТРОЛЕН ИЗВЕШТАЈ"]
        for name, sums in (("ФИСКАЛНИ СМЕТКИ", d["sums"]), ("СТОРНИ СМЕТКИ", d["voids"])):
            lines += [name, "ВКУПЕН ПРОМЕТ %.2f" % sum(sums)]
            lines += ["ПРОМЕТ %s %.2f" % (VAT_LETTERS[i], sums[i]) for i in range(4)]
        lines.append("БРОЈ НА СМЕТКИ %d" % d["receipts"])
        if zero:
            lines += ["ДНЕВЕН ИЗВЕШТАЈ БР. %d" % (len(self.fm_entries) + 1), title]
            doc = self.print_doc("Z", lines)
            self.fm_entries.append(dict(no=len(self.fm_entries) + 1, date=doc["date"], **d))
            self.day = self.new_day()
        else:
            self.print_doc("X", lines)
        return self.ok(("%d" if self.printer else "%d\t") % len(self.fm_entries))

    def fm_range(self, first, last):
        return [e for e in self.fm_entries if first <= e["no"] <= last]

    def fm_dates(self, first, last):
        return [e for e in self.fm_entries if first <= e["date"].date() <= last]

    def fm_info(self, entries, option):
        if not self.fm_entries:
            return "E"
        if not entries:
            return "F"
        voids = option in (7, 8, 9, 11, 12, 13)
        sums = [round(sum(e["voids" if voids else "sums"][i] for e in entries), 2) for i in range(4)]
        if option in (3, 10):
            values = self.vats
        elif option == 14:
            return "P,%d" % sum(e["receipts"] for e in entries)
        elif option in (1, 5, 8, 12):
            values = [s / (1 + v / 100) for s, v in zip(sums, self.vats)]
        elif option in (2, 6, 9, 13):
            values = [s - s / (1 + v / 100) for s, v in zip(sums, self.vats)]
        else:
            values = sums
        return "P," + ",".join("%.2f" % v for v in values)

    # ---------------------------------------------------------------- electronic journal
    def ej_start(self, docs):
        self.ej_lines = [line for doc in docs for line in doc["lines"]]
        return self.ej_next()

    def ej_next(self):
        if not self.ej_lines:
            return "F"
        line = self.ej_lines.pop(0)
        return "P," + line if line else "*,"

    def docs_between(self, first, last, kinds=None):
        return [d for d in self.journal if first <= d["date"] <= last and (kinds is None or d["type"] in kinds)]

    # ---------------------------------------------------------------- commands
    def handle(self, cmd, data):
        p = self.printer
        f = data.split("\t")
        if cmd == 0x4A:                                    # status / extended status
            if data == "E":
                ext = ["0"] * 32
                ext[1] = "1" if self.formatted else "0"
                ext[7] = "1" if self.registered else "0"
                ext[8] = "1" if self.deregistered else "0"
                ext[10] = "1"
                return "".join(ext)
            s = self.status()
            return bytes(s) if p else b"P\t" + bytes(s) + b"\t"
        if cmd == 0x63:                                    # tax and VAT numbers
            return "%s,%s" % (self.tax, self.vat)
        if cmd == 0x5A:                                    # diagnostic information
            fw = ("2", "00", "18")
            if data == "1":
                fields = [self.model, ".".join(fw), self.now().strftime("%d%m%y"), "%04X" % (len(self.journal) + 1),
                          self.serial, self.fm]
                return ",".join(fields if p else fields[:2] + fields[3:])
            if data == "#\t":
                return "\t".join(["P", self.serial, self.fm, self.model, ".".join(fw), "", "", "", "", "", ""])
            return ",".join([self.model, self.serial, self.fm, self.now().strftime("%d%m%y")] + list(fw) +
                            ["%04X" % len(self.journal), "1", "0"])
        if cmd == 0x47:                                    # print diagnostic
            self.print_doc("diagnostic", [self.model, self.serial, self.fm, "FW 2.00.18",
                                          "ДАТУМ " + self.now().strftime("%d-%m-%Y %H:%M:%S")])
            return self.ok()
        if cmd == 0x3E:                                    # read clock
            t = self.now().strftime("%d-%m-%y %H:%M:%S")
            return t if p else "P\t" + t + "\t"
        if cmd == 0x3D:                                    # set clock
            self.offset = datetime.datetime.strptime(f[0], "%d-%m-%y %H:%M:%S") - datetime.datetime.now()
            return self.ok()
        if cmd == 0x40:                                    # last fiscal entry
            z = self.fm_entries[-1] if self.fm_entries else None
            if not z:
                return "P,0,0.00,0.00,0.00,000000"
            return "P,%d,%.2f,%.2f,%.2f,%s" % (z["no"], sum(z["sums"]), sum(z["voids"]), z["receipts"],
                                               z["date"].strftime("%d%m%y"))
        if cmd == 0x44:                                    # free FM entries
            return self.ok(str(1830 - len(self.fm_entries)) + ("" if p else "\t"))
        if cmd == 0x71:                                    # last printed document
            last = self.journal[-1] if self.journal else None
            return "P,%d,%s" % (last["no"], last["type"]) if last else "P,0,"
        if cmd in (0x72, 0x73):                            # FM entries by number / by date
            parts = data.split(",")
            option = int(parts[1]) if len(parts) > 1 else 0
            if cmd == 0x72:
                first = int(parts[0])
                last = int(parts[2]) if len(parts) > 2 else first
                return self.fm_info(self.fm_range(first, last), option)
            day = lambda s: datetime.datetime.strptime(s, "%d%m%y").date()
            last = day(parts[2]) if len(parts) > 2 else day(parts[0])
            return self.fm_info(self.fm_dates(day(parts[0]), last), option)
        if cmd == 0x4C:                                    # fiscal transaction status
            r = self.receipt or dict(items=[], total=0.0, paid=0.0)
            fields = ["1" if self.receipt else "0", str(len(r["items"])), "%d" % round(r["total"] * 100),
                      "%d" % round(r["paid"] * 100)]
            return ",".join(fields) if p else "P\t" + "\t".join(fields[:2] + ["%.2f" % r["total"], "%.2f" % r["paid"]])
        if (cmd == 0x7C and p) or (cmd == 0x7B and not p):  # settings blocks
            return self.settings_block(int(data[0]))
        if cmd == 0x7C:                                    # cash register: documents between two dates
            t = lambda s: datetime.datetime.strptime(s, "%d-%m-%y %H:%M:%S")
            docs = self.docs_between(t(f[0]), t(f[1]))
            if not docs:
                return self.refused()
            return "P\t%d\t%s\t%d\t%d\t" % (len(docs), f[2], docs[0]["no"], docs[-1]["no"])
        if cmd == 0x45:                                    # daily report
            option = data[:1]
            if option == "4":
                self.print_doc("cash report", ["ИЗВЕШТАЈ КАСА", "ВО КАСА %.2f" % self.cash])
                return self.ok()
            return self.report(option in ("0", "1", "Z"))
        if cmd in (0x32, 0x4F, 0x5E, 0x5F, 0x49, 0x6F):    # printed reports
            kind = {0x32: "tax rates", 0x4F: "short FM", 0x5E: "detailed FM", 0x5F: "short FM",
                    0x49: "detailed FM", 0x6F: "articles"}[cmd]
            rng = [x for x in (data.replace("\t", ",").split(",")) if x]
            if cmd == 0x6F:
                lines = ["%s %s %.2f" % (a["code"], a["name"], a["price"]) for a in self.articles.values()]
            elif cmd == 0x32:
                lines = ["%s %.2f%%" % (VAT_LETTERS[i], v) for i, v in enumerate(self.vats)]
            else:                                          # a cash register sends the report type first
                rng = rng if p else rng[1:]
                if cmd in (0x4F, 0x5E):                    # by date, else by number
                    day = lambda s: datetime.datetime.strptime(s, "%d%m%y" if p else "%d-%m-%y").date()
                    entries = self.fm_dates(day(rng[0]), day(rng[1]))
                else:
                    entries = self.fm_range(int(rng[0]), int(rng[1]))
                lines = ["Z %d %s %.2f" % (e["no"], e["date"].strftime("%d-%m-%y"), sum(e["sums"])) for e in entries]
            self.print_doc(kind, ["ИЗВЕШТАЈ " + kind.upper() + " " + " ".join(rng)] + lines)
            return self.ok()
        if cmd == 0x30:                                    # open receipt (a cash register opens voids here too)
            return self.open_receipt(False if p else f[3] == "1")
        if cmd == 0x55:
            return self.open_receipt(True)
        if cmd == 0x31:
            return self.sale(data)
        if cmd == 0x35:
            return self.payment(data)
        if cmd in (0x38, 0x56):
            return self.close_receipt()
        if cmd == 0x3C:
            return self.cancel_receipt()
        if cmd == 0x46:                                    # cash in / out
            value = float(data) if p else float(f[1]) * (-1 if f[0] == "1" else 1)
            self.cash = round(self.cash + value, 2)
            self.print_doc("cash", ["ВНЕС" if value >= 0 else "ИЗНОС", "%.2f" % abs(value)])
            return self.ok(("%.2f" if p else "%.2f\t") % self.cash)
        if cmd in (0x2C, 0x2D, 0x6A, 0x21, 0x23, 0x2F, 0x3F, 0x64, 0x80):  # paper, drawer, display, RAM reset
            return self.ok()
        if cmd == 0x6D:                                    # duplicate
            last = [d for d in self.journal if d["type"] == "receipt"]
            if not last:
                return self.refused()
            self.print_doc("duplicate", ["ДУПЛИКАТ"] + last[-1]["lines"])
            return self.ok()
        if cmd == 0x6B:
            return self.article_command(data)
        if cmd == 0x77:                                    # printer EJ
            return self.printer_ej(data)
        if cmd == 0x7D and not p:                          # cash register EJ
            if f[0] == "0":
                docs = [d for d in self.journal if d["no"] == int(f[1])]
                if not docs:
                    return self.refused()
                self.ej_lines = list(docs[0]["lines"])
                return self.ok()
            if not self.ej_lines:
                return self.refused()
            return "P" + self.ej_lines.pop(0) + "\t"
        if cmd == 0x7D:                                    # printer: service contract write / read
            if not data:
                end = self.contract_end or self.now()
                return "P,%s,%s" % (end.strftime("%d-%m-%Y %H:%M:%S"), self.service_id)
            end, self.service_id = data.split(",")
            self.contract_end = datetime.datetime.strptime(end, "%d%m%y%H%M%S")
            return self.ok()
        if cmd == 0x90:
            return self.server_operation(data)
        if cmd == 0x4B:                                    # printer registration
            return self.register(data[0], data[1:].split(","))
        if cmd in (0x22, 0x91):                            # manual server connection
            if not (self.registered or self.params.get(("CloudRegistrationState", 0)) == "1"):
                return self.refused("-110")
            self.print_doc("server", ["ВРСКА СО СЕРВЕР " + self.server["comm_addr"] + ":" + self.server["comm_port"]])
            return self.ok()
        if cmd == 0x7E:                                    # modem test
            ok = data.split(",")[1] == self.server["pin"] if "," in data else True
            return "P,%s,%s" % (self.sim["iccid"], "OK" if ok else "PIN ERROR")
        if cmd == 0x2B:
            return self.printer_setting(data)
        if cmd == 0xFF:                                    # cash register parameters
            name, idx, value = f[0], int(f[1]) if f[1] else 0, f[2]
            if value == "":
                return "P\t" + self.param(name, idx) + "\t"
            self.set_param(name, idx, value)
            return self.ok()
        if cmd == 0x53:
            return self.set_vats(data)
        if cmd == 0x60:
            self.vats = [float(x) for x in data.split(",")]
            self.vats_set = True
            return self.ok()
        if cmd == 0x5B:                                    # serial and FM number
            if self.fiscalized:
                return self.refused("-111")
            serial, fm = (data.split(",")[1:3]) if p else (f[0], f[1])
            self.serial, self.fm = serial, fm
            return self.ok()
        if cmd == 0x62:                                    # tax and VAT numbers
            if self.fiscalized:
                return self.refused("-112")
            self.tax, self.vat = (data.split(",") + [""])[:2] if p else (f[0], f[1].strip())
            return self.ok()
        if cmd == 0x48:                                    # fiscalization
            serial = data if p else f[0]
            if self.fiscalized:
                return self.refused("-113")
            if serial != self.serial or set(self.tax) == {"0"} or not self.vats_set:
                return "3" if p else self.refused("-114")
            self.fiscalized = True
            self.print_doc("fiscalization", ["ФИСКАЛИЗАЦИЈА", self.serial, self.fm, self.tax])
            return self.ok()
        if cmd == 0x86:                                    # format SD
            self.formatted = True
            return self.ok()
        return None

    def article_command(self, data):
        p = self.printer
        f = data.split("\t")
        op = data[0]
        if op == "P":
            if p:
                group = VAT_LETTERS.index(data[1]) if data[1] in VAT_LETTERS else 0
                code, price, name = data[2:].split(",", 2)
                self.articles[int(code)] = dict(code=code, vat=str(group + 1), dept="1", group="1", ptype="0",
                                                price=float(price), qty="1", bars=["", "", "", ""], name=name)
                return str(len(self.articles))
            self.articles[int(f[1])] = dict(code=f[1], vat=f[2], dept=f[3], group=f[4], ptype=f[5],
                                            price=float(f[6]), qty=f[8], bars=f[9:13], name=f[13])
            return self.ok()
        if op == "D":
            rest = data[1:].strip("\t").replace("\t", ",")
            if rest == "A":
                self.articles.clear()
            else:
                lo, hi = (rest.split(",") + [rest])[:2]
                for code in [c for c in self.articles if int(lo) <= c <= int(hi)]:
                    del self.articles[code]
            return self.ok()
        if op in "FN":
            if op == "F":
                self.article_cursor = sorted(self.articles)
            if not self.article_cursor:
                return self.refused()
            a = self.articles[self.article_cursor.pop(0)]
            if p:
                return "P,%s,0,%s,%.2f,0,0,%s" % (a["code"], VAT_LETTERS[int(a["vat"]) - 1], a["price"], a["name"])
            return "\t".join(["P", a["code"], a["vat"], a["dept"], a["group"], a["ptype"], "%.2f" % a["price"], "0",
                              "0", a["qty"]] + list(a["bars"]) + [a["name"], ""])
        if op == "R":
            a = self.articles.get(int(f[1]))
            return self.ok(a["name"] + "\t") if a else self.refused()
        return self.refused()

    def printer_ej(self, data):
        parts = data.split(",")
        if parts[0] == "N":
            return self.ej_next()
        if parts[0] != "R":
            return self.refused()
        stamp = lambda s: datetime.datetime.strptime(s, "%d%m%y%H%M%S")
        if parts[1].startswith("*"):
            return self.ej_start([d for d in self.journal if d["z"] == int(parts[1][1:])])
        if parts[1] in list("AFNRSXZ"):
            kinds = {"A": None, "F": ("receipt",), "S": ("void",), "Z": ("Z",), "X": ("X",)}.get(parts[1], ())
            return self.ej_start(self.docs_between(stamp(parts[2]), stamp(parts[3]), kinds))
        return self.ej_start([d for d in self.journal if int(parts[1]) <= d["no"] <= int(parts[2])])

    def register(self, op, fields):
        if not self.fiscalized:
            return self.refused("-120")
        if op == "R" and self.registered or op in "CXD" and not self.registered:
            return self.refused("-121")
        if op in "RC" and len(fields) > 2:
            self.params[("BusinessUnitNo", 0)], self.params[("BusinessUnitNoCR", 0)] = fields[1], fields[2]
            self.sim["phone"] = fields[3] if len(fields) > 3 else self.sim["phone"]
        if op == "X":
            self.crypto_card = "CC%s%03d" % (self.model[-3:], int(self.crypto_card[-3:]) + 1)
        self.registered = op != "D" and (self.registered or op == "R")
        self.deregistered = op == "D" or self.deregistered and op != "R"
        self.print_doc("server", ["СЕРВЕР " + {"R": "РЕГИСТРАЦИЈА", "I": "ИНФО", "C": "ПРОМЕНА", "X": "ПРОМЕНА КК",
                                                "D": "ДЕРЕГИСТРАЦИЈА"}[op]])
        return self.ok()

    def server_operation(self, data):
        if self.printer:
            s = self.server
            if data == "I":
                return "\t".join(s[key] for key in SERVER_PARAMS.values())
            for key, value in zip(SERVER_PARAMS.values(), data[1:].split("\t")):
                s[key] = value
            return self.ok()
        op, _ = data.split("\t")[:2]
        if op == "5":
            if not self.fiscalized:
                return self.refused("-120")
            self.params[("CloudRegistrationState", 0)] = "1"
            return self.ok()
        if op in ("6", "7"):
            self.params[("CloudRegistrationState", 0)] = "1" if op == "6" else "2"
            return self.ok()
        return self.register({"0": "R", "1": "I", "2": "C", "3": "D", "4": "X"}[op], [])

    def printer_setting(self, data):
        key = data[0]
        if key.isdigit():
            self.header[int(key)] = data[1:]
            return self.ok()
        if data.startswith("IH"):
            return self.footer.get(int(data[2:]), "")
        if key == "I":
            return self.header.get(int(data[1:]), "")
        if key == "H":
            number = "".join(c for c in data[1:3] if c.isdigit())
            self.footer[int(number)] = data[1 + len(number):].split(",", 1)[1]
            return self.ok()
        self.settings[key] = data[1:]
        return self.ok()

    def set_vats(self, data):
        if self.printer:
            parts = data.split(",")
            flags = parts[3]
            self.vats = [float(x) if flag == "1" else 100.01 for x, flag in zip(parts[4:8], flags)]
            self.vats_set = True
            return ",".join(parts[:8])
        if self.day["receipts"]:
            return "F\t-4000\tZ\t"
        rates = [float(x) for x in data.split("\t") if x][:4]
        changes = int(self.params.get(("nVatChanges", 0), "30")) - 1
        self.params[("nVatChanges", 0)] = str(changes)
        self.vats, self.vats_set = rates, True
        return "P\t%d\t" % changes


def checksum(body):
    s = sum(body)
    return bytes([(s >> 12 & 15) + 0x30, (s >> 8 & 15) + 0x30, (s >> 4 & 15) + 0x30, (s & 15) + 0x30])


def reply(device, seq, cmd, data):
    try:
        answer = device.handle(cmd, data)
    except Exception as e:  # a request the device can't parse is a syntax error
        device.log.write("bad request %d %r: %s\n" % (cmd, data, e))
        answer = None
    body = answer if isinstance(answer, bytes) else (answer or "").encode("cp1251", "replace")
    status = device.status(error=answer is None)
    length = min(0x20 + 11 + len(body), 0xFF)
    frame = bytes([length, seq, cmd]) + body + b"\x04" + bytes(status) + b"\x05"
    return b"\x01" + frame + checksum(frame) + b"\x03"


def main():
    args = sys.argv[1:]
    device = Device(args[1], "--fiscalized" in args)
    if "--serial" in args:
        device.serial = device.fm = args[args.index("--serial") + 1]
        if device.fiscalized:
            device.tax, device.vat = "4030990123456", "MK4030990123456"
    if "--iccid" in args:
        device.sim["iccid"] = args[args.index("--iccid") + 1]
    if "--log" in args:
        device.log = open(args[args.index("--log") + 1], "a", encoding="utf-8")

    def toggle_paper(*_):
        device.paper = not device.paper
    signal.signal(signal.SIGUSR1, toggle_paper)
    fd = os.open(args[0], os.O_RDWR | os.O_NOCTTY)
    tty.setraw(fd)
    attrs = termios.tcgetattr(fd)
    attrs[3] &= ~termios.ECHO
    termios.tcsetattr(fd, termios.TCSANOW, attrs)
    buf = b""
    while True:
        try:
            chunk = os.read(fd, 4096)
        except InterruptedError:
            continue
        if not chunk:
            break
        buf += chunk
        while b"\x01" in buf and b"\x03" in buf[buf.index(b"\x01"):]:
            buf = buf[buf.index(b"\x01"):]
            end = buf.index(b"\x03")
            frame, buf = buf[:end + 1], buf[end + 1:]
            if len(frame) < 10:
                continue
            data = frame[4:-6].decode("cp1251", "replace")
            device.log.write("<< %d %r\n" % (frame[3], data))
            device.log.flush()
            os.write(fd, reply(device, frame[2], frame[3], data))


if __name__ == "__main__":
    main()
