// Stand-in for the app's backend (the real cartoon-video API server can't be had here).
// It serves exactly the endpoints of model/http/HttpApi.java with real in-memory state:
// SMS codes (printed on this console: the SMS stand-in), users, passwords and tokens,
// wallets, orders, episode purchases, VIP, watch records, messages, and an OSS-like object
// store for avatars. Content (categories, videos, banners, pay and VIP items) comes from
// data.json next to this file; covers are plain PNGs generated here.
//
// Run: node stubs/server/server.js   (Node 20, built-in modules only; PORT env, default 8080)
//
// A 2xx answer's body is the bare JSON of the API's return type ({} for Observable<Void>);
// an error is a non-2xx answer with {"code": int, "msg": string}. After login the app sends
// "Authorization: cartoon <base64 of uid:token>"; user/{uid}/..., order/... and oss need it.
'use strict';
const http = require('http');
const crypto = require('crypto');
const zlib = require('zlib');
const fs = require('fs');
const path = require('path');

const HOST = '127.0.0.1';
const PORT = Number(process.env.PORT) || 8080;
const BASE = `http://${HOST}:${PORT}`;
const BUCKET = 'avatar';       // the only bucket objects may be PUT to
const MSG_PAGE = 15;           // messages per page
const CODE_TTL = 10 * 60e3;    // SMS code lifetime
const MAX_BODY = 10 << 20;     // 10 MB
const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));

// ---------------------------------------------------------------- errors
class ApiError extends Error {
  constructor(status, code, msg) { super(msg); this.status = status; this.code = code; }
}
const err = (status, code, msg) => () => new ApiError(status, code, msg);
const E = {
  param: (msg) => new ApiError(400, 1000, msg || '参数错误'),
  noAuth: err(401, 1001, '请先登录'),
  badAuth: err(401, 1002, '登录已失效，请重新登录'),
  forbidden: err(403, 1003, '无权访问'),
  notFound: (msg) => new ApiError(404, 1004, msg || '资源不存在'),
  phone: err(400, 1005, '手机号格式不正确'),
  smsCode: err(400, 1006, '验证码错误或已过期'),
  registered: err(400, 1007, '该手机号已注册'),
  shortPwd: err(400, 1008, '密码不能少于6位'),
  noUser: err(404, 1009, '用户不存在'),
  poor: err(400, 1010, '余额不足'),
  wrongPwd: err(400, 1011, '密码错误'),
  noVip: err(403, 1012, '您还不是会员'),
  payType: err(400, 1013, '不支持的支付方式'),
};

// ---------------------------------------------------------------- helpers
const abs = (u) => (typeof u === 'string' && u.startsWith('/') ? BASE + u : u);
const cents = (yuan) => Math.round(yuan * 100);
const yuan = (c) => c / 100;
const randomHex = (n) => crypto.randomBytes(n).toString('hex');

// A non-negative integer parameter from a URLSearchParams (query or form body).
function int(params, name, def) {
  const s = params.get(name);
  if (s == null || s === '') {
    if (def === undefined) throw E.param(`缺少参数 ${name}`);
    return def;
  }
  if (!/^\d{1,10}$/.test(s)) throw E.param(`参数 ${name} 不正确`);
  return Number(s);
}
function str(params, name) {
  const s = params.get(name);
  if (s == null || s === '') throw E.param(`缺少参数 ${name}`);
  return s;
}
const page = (list, q, defLimit = 15) => {
  const offset = int(q, 'offset', 0);
  return list.slice(offset, offset + int(q, 'limit', defLimit));
};

function hashPassword(pwd, salt = randomHex(8)) {
  return { salt, hash: crypto.scryptSync(pwd, salt, 32).toString('hex') };
}
function checkPassword(user, pwd) {
  const a = Buffer.from(hashPassword(pwd, user.pwd.salt).hash, 'hex');
  return crypto.timingSafeEqual(a, Buffer.from(user.pwd.hash, 'hex'));
}
const checkPhone = (phone) => { if (!/^1\d{10}$/.test(phone || '')) throw E.phone(); return phone; };
const checkNewPassword = (pwd) => { if (!pwd || pwd.length < 6) throw E.shortPwd(); return pwd; };

// ---------------------------------------------------------------- content
const FREE = data.freeParts;
const videos = data.videos
  .map((v) => ({ ...v, cover: abs(v.cover || `/img/v${v.id}.png`) }))
  .sort((a, b) => b.id - a.id);                      // newest first (ids follow publish order)
const videoById = new Map(videos.map((v) => [v.id, v]));
const categories = data.categories;
const payItems = data.payItems;
const vipItems = data.vipItems;

const videoJson = ({ id, title, cover, partsNum, intro, tag, cateId }) =>
  ({ id, title, cover, partsNum, intro, tag, cateId });

function episode(v, n) {
  const free = n <= (v.free ?? FREE);
  return {
    id: v.id * 1000 + n, videoNum: n, title: `${v.title} 第${n}集`,
    price: free ? 0 : v.price, originUrl: `${BASE}/media/${v.id}/${n}.mp4`,
    freeType: free ? 0 : 1, selected: 0, vid: v.id,
  };
}
const episodes = (v) => Array.from({ length: v.partsNum }, (_, i) => episode(v, i + 1));
function findEpisode(vpId) {
  const v = videoById.get(Math.floor(vpId / 1000)), n = vpId % 1000;
  if (!v || n < 1 || n > v.partsNum) throw E.notFound('剧集不存在');
  return episode(v, n);
}
function findVideo(id) {
  const v = videoById.get(id);
  if (!v) throw E.notFound('视频不存在');
  return v;
}
const banners = data.banners.map((b) => ({
  cover: abs(b.cover) || null, targetType: b.targetType, targetId: b.targetId || 0, extra: abs(b.extra) || null,
}));

// ---------------------------------------------------------------- state (in memory)
const users = new Map();     // id -> user
const byPhone = new Map();   // phone -> user
const smsCodes = new Map();  // phone -> {code, expires}
const orders = new Map();    // orderId -> order
const objects = new Map();   // object key -> {type, body}
let nextUserId = 1, nextMessageId = 1, nextOrderId = 10001;

function addMessage(user, content) {
  user.messages.push({ id: nextMessageId++, content, createTime: Date.now(), read: false });
}
const currentVip = (u) => (u.vip && u.vip.expireTime > Date.now() ? { ...u.vip } : null);
const userJson = (u) => ({
  id: u.id, name: u.name, phone: u.phone, token: u.token, avatar: u.avatar,
  userVip: currentVip(u), userWallet: { money: yuan(u.money) },
});

// Checks and consumes the SMS code sent to phone.
function useSmsCode(phone, code) {
  const sent = smsCodes.get(phone);
  if (!code || !sent || sent.expires < Date.now() || sent.code !== code) throw E.smsCode();
  smsCodes.delete(phone);
}

// The user of the Authorization header "cartoon <base64 of uid:token>".
function authUser(req) {
  const h = req.headers.authorization;
  if (!h) throw E.noAuth();
  const m = /^cartoon\s+(.+)$/i.exec(h.trim());
  if (!m) throw E.badAuth();
  const [uid, token = ''] = Buffer.from(m[1].replace(/\s/g, ''), 'base64').toString().split(':');
  const u = users.get(Number(uid));
  if (!u || !u.token || u.token.length !== token.length ||
      !crypto.timingSafeEqual(Buffer.from(u.token), Buffer.from(token))) throw E.badAuth();
  return u;
}

// ---------------------------------------------------------------- API routes
// Pattern segments ":name" match integers. auth: the handler gets ctx.me (and for a :uid path,
// ctx.me is that user or the request is refused).
const routes = [];
function route(method, pattern, auth, handler) {
  const re = new RegExp('^/' + pattern.replace(/:(\w+)/g, '(?<$1>\\d+)') + '$');
  routes.push({ method, re, auth, handler });
}

route('GET', 'category', false, ({ q }) => categories.slice(0, int(q, 'limit', categories.length)));
route('GET', 'banner', false, () => banners);
route('GET', 'pay/item', false, ({ q }) => payItems.slice(0, int(q, 'limit', payItems.length)));
route('GET', 'vip/item', false, ({ q }) => vipItems.slice(0, int(q, 'limit', vipItems.length)));

route('GET', 'video/search', false, ({ q }) => {
  const title = q.get('title') || '';   // status is accepted and not used: every video is online
  return page(videos.filter((v) => v.title.includes(title)), q).map(videoJson);
});
route('GET', 'video/recommend', false, ({ q }) => page(videos.filter((v) => v.recommend), q).map(videoJson));
route('GET', 'video/category', false, ({ q }) => {
  const cateId = int(q, 'cateId'), title = q.get('title') || '';
  if (!categories.some((c) => c.id === cateId)) throw E.notFound('分类不存在');
  return page(videos.filter((v) => v.cateId === cateId && v.title.includes(title)), q).map(videoJson);
});
route('GET', 'video/:id', false, ({ p }) => {
  const v = findVideo(p.id);
  return { videoInfo: videoJson(v), videoPartsList: episodes(v) };
});
route('GET', 'video/:id/parts', false, ({ p, q }) => {
  const v = findVideo(p.id);
  return episodes(v).slice(0, int(q, 'limit', v.partsNum));
});

route('POST', 'sms', false, ({ f }) => {
  const phone = checkPhone(f.get('phone'));
  const code = String(crypto.randomInt(0, 1e6)).padStart(6, '0');
  smsCodes.set(phone, { code, expires: Date.now() + CODE_TTL });
  console.log(`[SMS] to ${phone}: 您的验证码是 ${code}，10分钟内有效`);
});
route('POST', 'user/register', false, ({ f }) => {
  const phone = checkPhone(f.get('phone'));
  if (byPhone.has(phone)) throw E.registered();
  const password = checkNewPassword(f.get('password'));
  useSmsCode(phone, f.get('code'));
  const u = {
    id: nextUserId++, phone, name: `用户${phone.slice(-4)}`, avatar: `${BASE}/img/avatar.png`,
    pwd: hashPassword(password), token: null, device: null, money: 0, vip: null,
    messages: [], purchases: new Set(), records: [],
  };
  users.set(u.id, u);
  byPhone.set(phone, u);
  addMessage(u, `欢迎加入，${u.name}！新用户注册成功，快去看看最新的动画吧。`);
});
route('POST', 'user/reset', false, ({ f }) => {
  const u = byPhone.get(checkPhone(f.get('phone')));
  if (!u) throw E.noUser();
  const password = checkNewPassword(f.get('password'));
  useSmsCode(u.phone, f.get('code'));
  u.pwd = hashPassword(password);
  u.token = null;                        // a reset signs out every session
});
route('POST', 'user/login', false, ({ f }) => {
  const u = byPhone.get(checkPhone(f.get('phone')));
  if (!u) throw E.noUser();
  if (!checkPassword(u, f.get('password') || '')) throw E.wrongPwd();
  u.token = randomHex(16);
  u.device = f.get('device');
  return userJson(u);
});

route('POST', 'user/:uid/password', true, ({ me, f }) => {
  if (!checkPassword(me, f.get('oldPassword') || '')) throw E.wrongPwd();
  me.pwd = hashPassword(checkNewPassword(f.get('newPassword')));
});
route('POST', 'user/:uid/profile', true, ({ me, f }) => {
  const name = f.get('name'), avatar = f.get('avatar');
  if (name != null && (!name.trim() || name.length > 20)) throw E.param('昵称需为1到20个字');
  if (name != null) me.name = name.trim();
  if (avatar != null) me.avatar = avatar;
});
route('GET', 'user/:uid/wallet', true, ({ me }) => ({ money: yuan(me.money) }));
route('GET', 'user/:uid/vip', true, ({ me }) => {
  const vip = currentVip(me);
  if (!vip) throw E.noVip();
  return vip;
});
route('GET', 'user/:uid/message', true, ({ me, q }) => {
  const unread = q.get('status') === '1';   // 1: unread ones (they become read); any other, -1 too: read ones
  const list = me.messages.filter((m) => m.read !== unread)
    .sort((a, b) => b.createTime - a.createTime || b.id - a.id);
  const offset = int(q, 'offset', 0);
  const shown = list.slice(offset, offset + MSG_PAGE);
  if (unread) shown.forEach((m) => { m.read = true; });
  return shown.map(({ id, content, createTime }) => ({ id, content, createTime }));
});
route('GET', 'user/:uid/part/:vpId', true, ({ me, p }) => {
  findEpisode(p.vpId);
  return { isBuy: me.purchases.has(p.vpId) ? 1 : 0 };
});
// Buying: a free episode or one already bought costs nothing and answers 200 (no-op).
route('POST', 'user/:uid/part/:vpId', true, ({ me, p }) => {
  const ep = findEpisode(p.vpId);
  if (ep.freeType === 0 || me.purchases.has(ep.id)) return;
  const price = cents(ep.price);
  if (me.money < price) throw E.poor();
  me.money -= price;
  me.purchases.add(ep.id);
  addMessage(me, `您已购买《${ep.title}》，支付${ep.price}元，余额${yuan(me.money)}元。`);
});
route('POST', 'user/:uid/record', true, ({ me, f }) => {
  const vid = int(f, 'vid'), vpId = int(f, 'vpId'), type = int(f, 'type', 0);
  findVideo(vid);
  if (findEpisode(vpId).vid !== vid) throw E.param('剧集不属于该视频');
  me.records.push({ vid, vpId, type, time: Date.now() });
});

// Orders are never paid here (no notify endpoint; the billing stand-in answers unpaid).
function placeOrder(kind, items) {
  return ({ me, f }) => {
    if (int(f, 'uid') !== me.id) throw E.forbidden();
    const item = items.find((i) => i.id === int(f, 'itemId'));
    if (!item) throw E.notFound('商品不存在');
    const order = { orderId: nextOrderId++, uid: me.id, kind, item, status: 'unpaid', createTime: Date.now() };
    orders.set(order.orderId, order);
    return { orderId: order.orderId };
  };
}
route('POST', 'order/charge', true, placeOrder('charge', payItems));
route('POST', 'order/vip', true, placeOrder('vip', vipItems));
route('POST', 'order/:orderId/pay', true, ({ me, p, f }) => {
  const order = orders.get(p.orderId);
  if (!order) throw E.notFound('订单不存在');
  if (order.uid !== me.id) throw E.forbidden();
  const type = int(f, 'type'), price = order.item.price.toFixed(2);
  if (type === 1) {                                       // Alipay app order string
    const s = `app_id=stub&method=alipay.trade.app.pay&out_trade_no=${order.orderId}` +
      `&total_amount=${price}&subject=${encodeURIComponent(order.item.name)}`;
    return { payToken: `${s}&sign=${randomHex(16)}` };
  }
  if (type === 2) {                                       // WeChat PayReq fields, as JSON text
    const req = { appId: 'wxstub', partnerId: 'stub', prepayId: `wx${order.orderId}${randomHex(6)}`,
      nonceStr: randomHex(8), timeStamp: String(Math.floor(Date.now() / 1000)), packageValue: 'Sign=WXPay' };
    const signed = Object.keys(req).sort().map((k) => `${k}=${req[k]}`).join('&') + '&key=stub';
    req.sign = crypto.createHash('md5').update(signed).digest('hex').toUpperCase();
    return { payToken: JSON.stringify(req) };
  }
  throw E.payType();
});

route('GET', 'oss', true, () => ({
  accessKeyId: `STS.stub${randomHex(6)}`, accessKeySecret: randomHex(16), securityToken: randomHex(24),
  endpoint: BASE, bucket: BUCKET,
}));

// ---------------------------------------------------------------- placeholder PNGs
const pngCache = new Map();
function png(w, h, rgb) {
  const row = Buffer.alloc(1 + 3 * w);                    // filter byte 0, then RGB pixels
  for (let x = 0; x < w; x++) row.set(rgb, 1 + 3 * x);
  const chunk = (type, body) => {
    const out = Buffer.alloc(12 + body.length);
    out.writeUInt32BE(body.length, 0);
    out.write(type, 4, 'latin1');
    body.copy(out, 8);
    out.writeUInt32BE(zlib.crc32(out.subarray(4, 8 + body.length)), 8 + body.length);
    return out;
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(w, 0); ihdr.writeUInt32BE(h, 4); ihdr.set([8, 2, 0, 0, 0], 8); // 8-bit RGB
  return Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(h).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}
function placeholder(name) {                              // one soft colour per name
  if (!pngCache.has(name)) {
    const d = crypto.createHash('md5').update(name).digest();
    const [w, h] = name.startsWith('banner') ? [640, 280] : [300, 400];
    pngCache.set(name, png(w, h, [d[0], d[1], d[2]].map((c) => 90 + (c % 140))));
  }
  return pngCache.get(name);
}

// ---------------------------------------------------------------- HTTP plumbing
function send(res, status, body, type = 'application/json; charset=utf-8') {
  const buf = Buffer.isBuffer(body) ? body : Buffer.from(typeof body === 'string' ? body : JSON.stringify(body));
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': buf.length });
  res.end(buf);
}
const sendError = (res, e) => send(res, e.status, { code: e.code, msg: e.message });

function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    let size = 0;
    req.on('data', (c) => {
      size += c.length;
      if (size > MAX_BODY) { reject(new ApiError(413, 1000, '请求内容过大')); req.destroy(); } else chunks.push(c);
    });
    req.on('end', () => resolve(Buffer.concat(chunks)));
    req.on('error', reject);
  });
}
function objectKey(p) {
  try { return decodeURIComponent(p.slice(BUCKET.length + 2)); } catch { throw E.param('对象名不正确'); }
}
const escapeHtml = (s) => s.replace(/[&<>"]/g, (c) => `&#${c.charCodeAt(0)};`);

// Non-API paths: placeholder images, banner web pages, media, and the OSS bucket.
function serveStatic(req, res, url, body) {
  const p = url.pathname;
  let m;
  if (req.method === 'GET' && (m = /^\/img\/([\w-]{1,40})\.png$/.exec(p))) return send(res, 200, placeholder(m[1]), 'image/png');
  if (req.method === 'GET' && (m = /^\/page\/(\d+)$/.exec(p))) {
    const pg = data.pages.find((x) => x.id === Number(m[1]));
    if (!pg) throw E.notFound('页面不存在');
    return send(res, 200, `<!doctype html><html><head><meta charset="utf-8"><title>${escapeHtml(pg.title)}</title>` +
      `<meta name="viewport" content="width=device-width"></head><body><h1>${escapeHtml(pg.title)}</h1>` +
      `<p>${escapeHtml(pg.body)}</p></body></html>`, 'text/html; charset=utf-8');
  }
  if (req.method === 'GET' && p.startsWith('/media/')) throw E.notFound('本地替身服务器不提供视频文件');
  if (req.method === 'PUT') {                              // OSS PutObject, path style /<bucket>/<key>
    if (!p.startsWith(`/${BUCKET}/`) || p.length <= BUCKET.length + 2) throw E.forbidden();
    const key = objectKey(p);
    objects.set(key, { type: req.headers['content-type'] || 'application/octet-stream', body });
    const etag = crypto.createHash('md5').update(body).digest('hex').toUpperCase();
    res.writeHead(200, { ETag: `"${etag}"`, 'x-oss-request-id': randomHex(12), 'Content-Length': 0 });
    return res.end();
  }
  if (req.method === 'GET' && p.startsWith(`/${BUCKET}/`)) {
    const obj = objects.get(objectKey(p));
    if (!obj) throw E.notFound('文件不存在');
    return send(res, 200, obj.body, obj.type);
  }
  return false;
}

async function handle(req, res) {
  // For an IP endpoint the OSS SDK leaves the bucket out of the path (PUT //<key>): it is this one.
  if (req.url.startsWith('//')) req.url = `/${BUCKET}${req.url.slice(1)}`;
  const url = new URL(req.url, BASE);
  const body = await readBody(req);
  if (serveStatic(req, res, url, body) !== false) return;
  for (const r of routes) {
    const m = r.method === req.method && r.re.exec(url.pathname);
    if (!m) continue;
    const p = Object.fromEntries(Object.entries(m.groups || {}).map(([k, v]) => [k, Number(v)]));
    const isForm = /application\/x-www-form-urlencoded/i.test(req.headers['content-type'] || '');
    const ctx = { p, q: url.searchParams, f: new URLSearchParams(isForm ? body.toString('utf8') : '') };
    if (r.auth) {
      ctx.me = authUser(req);
      if (p.uid !== undefined && p.uid !== ctx.me.id) throw E.forbidden();
    }
    const result = r.handler(ctx);
    return send(res, 200, result === undefined ? {} : result);
  }
  throw E.notFound('接口不存在');
}

http.createServer((req, res) => {
  res.on('finish', () => console.log(`${req.method} ${req.url} -> ${res.statusCode}`));
  handle(req, res).catch((e) => {
    if (res.headersSent) return;
    if (e instanceof ApiError) return sendError(res, e);
    console.error(e);
    send(res, 500, { code: 500, msg: '服务器错误' });
  });
}).listen(PORT, HOST, () => console.log(`cartoon backend stand-in on ${BASE}`));
