/*
 * libifJni: the data center behind com.uc.news.service.ServiceJni (one JNI function per native).
 * It keeps settings, news, weather, calendar, channels, widgets, search and upgrade data, builds the
 * request bodies and merges the update server's answers. One global mutex guards the store.
 *
 * WIRE FORMAT between this data center and the update server (this project's own; plain text).
 *
 * General: UTF-8 text, one record per line, lines end with "\n" (a trailing "\r" is dropped), empty
 * lines are ignored. Request bodies are "key=value" lines; answers are records of TAB-separated fields
 * whose first field is the record kind. Text fields (titles, pages, ...) escape "\\" "\t" "\n" "\r" as
 * the two characters \\ \t \n \r. Binary fields are base64 (standard alphabet, '=' padding optional).
 * Unknown request keys / answer kinds are ignored; records with too few fields are skipped; extra
 * fields are ignored. Numbers are decimal. In request bodies each value (each TAB-separated
 * part of a value) is escaped the same way.
 *
 * 1. Pull request body (generalRequestBodyData(type), POSTed to .../dcps/pullmsgV7.php):
 *      NEWSDC-REQ 1
 *      type=<0|1|2|3>       0 = incremental news+weather, 1 = first of the day / init (everything),
 *                           2 = weather only, 3 = weather only, first of the day (weather + daily sections)
 *      mode=<0..3>          receive_news_mode (0 latest, 1 save traffic, 2 standard, 3 full content)
 *      max=<n>              news kept per channel (storage_number_by_news)
 *      imei=<s>  imsi=<s>  ua=<s>  screen=<w>x<h>  popularize=<s>
 *      desk=<s0>\t...\t<s8>  the 9 desk strings: os, client version (e.g. 2.4.0.48), bid, pfid, build,
 *                           os version, net ("wifi"/"gprs"), widget usage, protocol version
 *      stats=<i0>,...,<i13>  the 14 usage counters (browser installed 0/1, then the net_* / wea_* counters)
 *      cell=<mcc:..;mnc:..;lac:..;cid:..>  gps=<lat:x;lon:y>  wifi=<mac,rssi>
 *      city=<slot>\t<name>\t<code>   one line per configured weather slot 1..7; name "auto" = locate
 *                                    the city from cell/gps/wifi; code may be empty
 *      channel=<name>\t<flag>        one line per subscribed channel, in order; flag "" or 1..5
 *      icon=<channel name>           one line per channel whose icon the client lacks
 *      held=<id>,<id>,...            ids of all news items the client stores (do not send them again)
 *      read=<id>,...                 the held ids the user has read
 *      deleted=<id>,...              ids the client dropped (deleted by the user, or beyond <max>; up
 *                                    to the last 500); never send them again
 *      end
 *    Every key appears (lists may be empty: "held=").
 *
 * 2. Pull answer (parsed by parsePushMsg). First line exactly "NEWSDC 1", else the answer is rejected
 *    (result 0, store unchanged). Then any of these records, in any order, except that the weather
 *    records now/day/life/warn/page belong to the last "city" record before them:
 *      news\t<id>\t<channel name>\t<time>\t<pri>\t<newsType>\t<url>\t<source>\t<title>\t<summary>\t<body>
 *          id > 0; time = YYYYMMDDhhmm (numeric, local time; newest = largest); pri 3 or 2 = important;
 *          newsType 0 news, 1 game/ad entry; url "-" = no link, "" = the page is <body> (escaped html,
 *          stored as Body/<id>), else the link opened in the browser. A known id updates the item and
 *          keeps its read flag; a new id counts as new for its channel. Each channel keeps its newest
 *          <max> items.
 *      city\t<slot>\t<city name>\t<update time hh:mm>
 *          starts the weather of configured slot 1..7 and replaces all earlier weather of that slot;
 *          for an "auto" slot the name is the located city
 *      now\t<temp>\t<icon id>\t<description>\t<wind>\t<humidity>      current conditions (temp may be "23.5")
 *      day\t<YYYY-MM-DD>\t<low>\t<high>\t<icon id>\t<description>\t<wind>
 *          one per day, ascending, today first, at least 4 (low/high integers)
 *      life\t<n 1..6>\t<index id>\t<name>\t<class>\t<short text>\t<detail>
 *      warn\t<warning text>\t<warning page (escaped html)>          page -> Body/<slot>.warningweather
 *      page\t<city weather page (escaped html)>                    -> Body/<slot>.weather
 *      autocity\t<0|1>          1 = the server could not locate the "auto" city
 *      chan\t<id>\t<name>\t<short name>\t<type 21008|21009>\t<display 0 offer|1 selected|2 remove>\t<location>
 *          all chan records of one answer form the new dynamic channel list
 *      cal\t<YYYY-MM-DD>\t<lunar text>\t<festival or "">\t<festival url or "">
 *      widget\t<id>\t<name>\t<size>\t<shape 41 = 4x1, else 4x2>\t<preview image base64>
 *          all widget records of one answer form the new catalogue; image -> WidgetInfo/<id>
 *      festival\t<id>[,<id>...]           festival widget ids for today
 *      icon\t<channel name>\t<image base64>               -> ChannelIcon/<channel name>
 *      hotword\t<keyword>                 default search keyword
 *      searchkey\t<column>\t<class id>\t<class name>\t<keyword>\t<search url>
 *          all searchkey records of one answer form the new list
 *      upgrade\t<upgrade-check url>\t<interval days 1..24>
 *    Result bits of parsePushMsg: 0x1 new news, 0x2 important news among them, 0x4 weather,
 *    0x8 calendar, 0x10 search words, 0x20 upgrade info, 0x100 channel list changed, 0x200 festival
 *    widget ids present, 0x400 widget catalogue changed. 0 = empty/malformed/nothing.
 *
 * 3. Upgrade-check request body (GeneralUpdateBodyData(auto, product), POSTed to the "upgrade" url):
 *      NEWSDC-UPG 1
 *      product=<2 this app | 0 external browser | 9 CallMaster>
 *      auto=<1 periodic | 0 asked by the user>
 *      version=<client version>  bid=<s>  pfid=<s>  build=<s>
 *      imei=<s>  ua=<s>  screen=<w>x<h>  popularize=<s>
 *      end
 *    Answer (ParseUpdateMsg -> 64 new version, 128 already newest, 0 empty/malformed):
 *      NEWSDC 1
 *      result\tnew\t<version>\t<download url>     or     result\tnewest
 *    The download url (GetDLPUpdateMsg) must contain "UCDESK-<version>-x-<pfid>" for product 2
 *    (e.g. http://h/UCDESK-2.5.0.1-x-146.apk), "UCWEB-<version>-" for product 0; any url for 9.
 *
 * Java-side values this library expects (see ServiceJni): setSettingData arg0 (UtilResources.
 * buildCityConfig) = 7 strings, element i = slot i+1 as "<name>|<code>" ("" or "|" = empty slot,
 * name "auto" = locate); arg1 = "name|flag" channel strings. Bean values: BNewsInfo.category = channel
 * name, newsTime as sent; BWeatherInfo.week 0 = Sunday .. 6 = Saturday (from the date), weatherTime
 * YYYY-MM-DD, updateTime hh:mm, "current" bean has the temperature in lowTemp; GetAutoCityFailFlag
 * "1"/"0"; getUpdataNewsType(i) = number of new items of channel i of getUpdataNewsChannel().
 * Positions passed to get*Weather*ById and getWeatherDayCount are 0-based over the cities that have
 * weather (ascending slot); the beans carry cityIndex = slot.
 *
 * Local state is kept in <root>/datacenter.dat ("NEWSDC-STORE 1" + the answer records above with the
 * news flags appended, plus cfgcity cfgchan cfgicon set phone desk stats loc cnt gone dl dlp last lastch
 * records), rewritten after every change.
 */
#include <jni.h>
#include <algorithm>
#include <cstdio>
#include <cstdlib>
#include <ctime>
#include <deque>
#include <filesystem>
#include <fstream>
#include <map>
#include <mutex>
#include <set>
#include <sstream>
#include <string>
#include <vector>

namespace {

typedef std::vector<std::string> Strs;

struct News { int id = 0, pri = 0, type = 0, flags = 0; bool noUrl = false;
  std::string chan, time, url, source, title, summary; };
struct Day { std::string date, low, high, desc, wind; int logo = -1; };
struct Life { int id = 0, cls = 0; std::string name, desc, detail; };
struct City { int slot = 0, logo = -1; bool hasNow = false;
  std::string name, update, temp, desc, wind, hum, warn; std::vector<Day> days; Life life[6]; };
struct Chan { int id = 0, type = 0, disp = 0; std::string name, shortName, loc;
  bool operator==(const Chan& o) const { return id == o.id && type == o.type && disp == o.disp &&
    name == o.name && shortName == o.shortName && loc == o.loc; } };
struct Cal { std::string date, lunar, fest, festUrl; };
struct Widget { int id = 0, size = 0, shape = 0; std::string name;
  bool operator==(const Widget& o) const { return id == o.id && size == o.size && shape == o.shape && name == o.name; } };
struct SKey { int classId = 0; std::string col, className, keyWord, url; };
struct CfgCity { int slot = 0; std::string name, code; };

const int READ = 1, DELETE = 8;

struct Store {
  std::string dir;
  std::vector<CfgCity> cities;
  std::vector<std::pair<std::string, std::string>> chans;   // subscribed: name, flag
  Strs icons;                                                // channels lacking an icon
  int mode = 2, maxNews = 100, w = 0, h = 0;
  std::string imei, imsi, ua, popularize, cell, gps, wifi;
  Strs desk; std::vector<int> stats;
  std::vector<News> news;
  std::map<std::string, int> newCount;
  std::deque<int> gone;                                      // deleted ids, newest last
  std::vector<City> weather;                                 // ascending slot
  std::string autoFail = "0";
  std::vector<Chan> chanList;
  std::vector<Cal> cals;
  std::vector<Widget> widgets; std::set<int> downloaded;
  std::string festival, hotword, upgradeUrl;
  std::vector<SKey> skeys;
  int upgradeDays = 0, lastAmount = 0;
  std::map<int, std::string> dlp;                            // checkUpdate type -> download url
  std::vector<std::pair<std::string, int>> lastCh;           // channels updated by the last answer
};

std::mutex mu;
Store* g = nullptr;
Store empty;                       // read before NewAsy

Store& S() { return g ? *g : empty; }

// ---------------------------------------------------------------- text helpers
Strs split(const std::string& s, char c) {
  Strs r; size_t b = 0;
  for (size_t i = 0; i <= s.size(); i++) if (i == s.size() || s[i] == c) { r.push_back(s.substr(b, i - b)); b = i + 1; }
  return r;
}
std::string esc(const std::string& s) {
  std::string r;
  for (char c : s) {
    if (c == '\\') r += "\\\\"; else if (c == '\t') r += "\\t"; else if (c == '\n') r += "\\n";
    else if (c == '\r') r += "\\r"; else r += c;
  }
  return r;
}
std::string unesc(const std::string& s) {
  std::string r;
  for (size_t i = 0; i < s.size(); i++) {
    if (s[i] != '\\' || i + 1 == s.size()) { r += s[i]; continue; }
    char c = s[++i];
    r += c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
  }
  return r;
}
int toI(const std::string& s) { return (int)std::strtol(s.c_str(), nullptr, 10); }
long long toL(const std::string& s) { return std::strtoll(s.c_str(), nullptr, 10); }
std::string num(long long v) { return std::to_string(v); }
std::string b64dec(const std::string& s) {
  std::string r; unsigned val = 0; int bits = 0;
  for (char c : s) {
    int d = c >= 'A' && c <= 'Z' ? c - 'A' : c >= 'a' && c <= 'z' ? c - 'a' + 26 : c >= '0' && c <= '9' ? c - '0' + 52
          : c == '+' ? 62 : c == '/' ? 63 : -1;
    if (d < 0) continue;
    val = ((val << 6) | (unsigned)d) & 0xFFFF; bits += 6;
    if (bits >= 8) { bits -= 8; r += (char)((val >> bits) & 0xFF); }
  }
  return r;
}
std::string today() {
  std::time_t t = std::time(nullptr); char b[16];
  std::strftime(b, sizeof b, "%Y-%m-%d", std::localtime(&t));
  return b;
}
int weekday(const std::string& date) {           // YYYY-MM-DD -> 0 Sunday .. 6 Saturday
  Strs p = split(date, '-');
  if (p.size() != 3) return -1;
  int y = toI(p[0]), m = toI(p[1]), d = toI(p[2]);
  if (m < 1 || m > 12 || d < 1) return -1;
  static const int t[] = {0, 3, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4};
  if (m < 3) y--;
  return (y + y / 4 - y / 100 + y / 400 + t[m - 1] + d) % 7;
}

// ---------------------------------------------------------------- files
std::string path(const std::string& rel) { return S().dir + "/" + rel; }
void writeFile(const std::string& rel, const std::string& data) {
  std::ofstream f(path(rel), std::ios::binary | std::ios::trunc);
  f.write(data.data(), (std::streamsize)data.size());
}
void removeFile(const std::string& rel) { std::remove(path(rel).c_str()); }
std::string slotFile(int slot, const char* ext) { return "Body/" + num(slot) + ext; }

// ---------------------------------------------------------------- store file
void save() {
  if (!g) return;
  Store& s = *g;
  std::ostringstream o;
  auto rec = [&o](std::initializer_list<std::string> f) {
    bool first = true;
    for (const std::string& x : f) { if (!first) o << '\t'; o << esc(x); first = false; }
    o << '\n';
  };
  auto csv = [](const std::vector<int>& v) { std::string r; for (size_t i = 0; i < v.size(); i++) r += (i ? "," : "") + num(v[i]); return r; };
  o << "NEWSDC-STORE 1\n";
  rec({"set", num(s.mode), num(s.maxNews)});
  rec({"phone", s.imei, s.imsi, s.ua, num(s.w), num(s.h), s.popularize});
  std::string d = "desk"; for (auto& x : s.desk) d += "\t" + esc(x); o << d << '\n';
  rec({"stats", csv(s.stats)});
  rec({"loc", s.cell, s.gps, s.wifi});
  for (auto& c : s.cities) rec({"cfgcity", num(c.slot), c.name, c.code});
  for (auto& c : s.chans) rec({"cfgchan", c.first, c.second});
  for (auto& c : s.icons) rec({"cfgicon", c});
  for (auto& n : s.news) rec({"news", num(n.id), n.chan, n.time, num(n.pri), num(n.type), n.noUrl ? "-" : n.url,
                              n.source, n.title, n.summary, "", num(n.flags)});
  for (auto& c : s.newCount) rec({"cnt", c.first, num(c.second)});
  rec({"gone", csv(std::vector<int>(s.gone.begin(), s.gone.end()))});
  for (auto& c : s.weather) {
    rec({"city", num(c.slot), c.name, c.update});
    if (c.hasNow) rec({"now", c.temp, num(c.logo), c.desc, c.wind, c.hum});
    for (auto& y : c.days) rec({"day", y.date, y.low, y.high, num(y.logo), y.desc, y.wind});
    for (int i = 0; i < 6; i++) { const Life& l = c.life[i];
      rec({"life", num(i + 1), num(l.id), l.name, num(l.cls), l.desc, l.detail}); }
    rec({"warn", c.warn, ""});
  }
  rec({"autocity", s.autoFail});
  for (auto& c : s.chanList) rec({"chan", num(c.id), c.name, c.shortName, num(c.type), num(c.disp), c.loc});
  for (auto& c : s.cals) rec({"cal", c.date, c.lunar, c.fest, c.festUrl});
  for (auto& x : s.widgets) rec({"widget", num(x.id), x.name, num(x.size), num(x.shape), ""});
  for (int id : s.downloaded) rec({"dl", num(id)});
  rec({"festival", s.festival});
  rec({"hotword", s.hotword});
  for (auto& k : s.skeys) rec({"searchkey", k.col, num(k.classId), k.className, k.keyWord, k.url});
  rec({"upgrade", s.upgradeUrl, num(s.upgradeDays)});
  for (auto& x : s.dlp) rec({"dlp", num(x.first), x.second});
  rec({"last", num(s.lastAmount)});
  for (auto& x : s.lastCh) rec({"lastch", x.first, num(x.second)});
  std::string tmp = path("datacenter.dat.tmp");
  { std::ofstream f(tmp, std::ios::binary | std::ios::trunc); f << o.str(); if (!f) return; }
  std::rename(tmp.c_str(), path("datacenter.dat").c_str());
}

// ---------------------------------------------------------------- news helpers
bool gone(const Store& s, int id) { return std::find(s.gone.begin(), s.gone.end(), id) != s.gone.end(); }
void addGone(Store& s, int id) {
  if (!gone(s, id)) s.gone.push_back(id);
  while (s.gone.size() > 500) s.gone.pop_front();
}
bool newer(const News* a, const News* b) {
  long long x = toL(a->time), y = toL(b->time);
  return x != y ? x > y : a->id > b->id;
}
std::vector<const News*> channelNews(const Store& s, const std::string& chan) {  // newest first
  std::vector<const News*> r;
  for (auto& n : s.news) if (n.chan == chan && !(n.flags & DELETE)) r.push_back(&n);
  std::sort(r.begin(), r.end(), newer);
  return r;
}
News* findNews(Store& s, int id) {
  for (auto& n : s.news) if (n.id == id) return &n;
  return nullptr;
}
void eraseNews(Store& s, int id) {
  removeFile("Body/" + num(id));
  s.news.erase(std::remove_if(s.news.begin(), s.news.end(), [id](const News& n) { return n.id == id; }), s.news.end());
}
size_t todayIndex(const City& c) {
  std::string t = today();
  for (size_t i = 0; i < c.days.size(); i++) if (c.days[i].date >= t) return i;
  return c.days.empty() ? 0 : c.days.size() - 1;
}
void dropWeather(Store& s, int slot, bool files) {
  if (files) { removeFile(slotFile(slot, ".weather")); removeFile(slotFile(slot, ".warningweather")); }
  s.weather.erase(std::remove_if(s.weather.begin(), s.weather.end(), [slot](const City& c) { return c.slot == slot; }), s.weather.end());
}

// ---------------------------------------------------------------- answer / store parser
// Returns -1 when the text is not an answer (or store file), else the result bits.
int merge(Store& s, const std::string& text, bool local) {
  Strs lines = split(text, '\n');
  std::string first = lines[0];
  if (first.compare(0, 3, "\xEF\xBB\xBF") == 0) first.erase(0, 3);
  if (!first.empty() && first.back() == '\r') first.pop_back();
  if (first != (local ? "NEWSDC-STORE 1" : "NEWSDC 1")) return -1;
  int bits = 0, cur = -1;
  bool seenChan = false, seenWidget = false, seenKey = false;
  std::vector<Chan> chans; std::vector<Widget> widgets;
  std::set<std::string> touched;
  std::string t = today();
  if (!local) { s.lastAmount = 0; s.lastCh.clear(); }
  for (size_t li = 1; li < lines.size(); li++) {
    std::string l = lines[li];
    if (!l.empty() && l.back() == '\r') l.pop_back();
    if (l.empty()) continue;
    Strs f = split(l, '\t');
    for (auto& x : f) x = unesc(x);
    const std::string k = f[0]; size_t n = f.size();
    if (k == "news" && n >= 11) {
      int id = toI(f[1]);
      if (id <= 0 || (!local && gone(s, id))) continue;
      News* p = findNews(s, id);
      bool fresh = p == nullptr;
      if (fresh) { s.news.push_back(News()); p = &s.news.back(); p->id = id; }
      p->chan = f[2]; p->time = f[3]; p->pri = toI(f[4]); p->type = toI(f[5]);
      p->noUrl = f[6] == "-"; p->url = p->noUrl ? "" : f[6];
      p->source = f[7]; p->title = f[8]; p->summary = f[9];
      if (local) { if (n > 11) p->flags = toI(f[11]); continue; }
      if (!p->noUrl && p->url.empty()) writeFile("Body/" + num(id), f[10]);
      touched.insert(p->chan);
      if (fresh) {
        bits |= 1; if (p->pri >= 2) bits |= 2;
        s.newCount[p->chan]++; s.lastAmount++;
        auto it = std::find_if(s.lastCh.begin(), s.lastCh.end(), [p](const std::pair<std::string, int>& x) { return x.first == p->chan; });
        if (it == s.lastCh.end()) s.lastCh.push_back(std::make_pair(p->chan, 1)); else it->second++;
      }
    } else if (k == "city" && n >= 4) {
      int slot = toI(f[1]);
      bool ok = slot >= 1 && slot <= 7 && (s.cities.empty() ||
                std::any_of(s.cities.begin(), s.cities.end(), [slot](const CfgCity& c) { return c.slot == slot; }));
      cur = -1;
      if (!ok) continue;
      dropWeather(s, slot, !local);
      City c; c.slot = slot; c.name = f[2]; c.update = f[3];
      s.weather.push_back(c); cur = (int)s.weather.size() - 1; bits |= 4;
    } else if (k == "now" && n >= 6 && cur >= 0) {
      City& c = s.weather[cur]; c.hasNow = true;
      c.temp = f[1]; c.logo = toI(f[2]); c.desc = f[3]; c.wind = f[4]; c.hum = f[5];
    } else if (k == "day" && n >= 7 && cur >= 0) {
      Day d; d.date = f[1]; d.low = f[2]; d.high = f[3]; d.logo = toI(f[4]); d.desc = f[5]; d.wind = f[6];
      s.weather[cur].days.push_back(d);
    } else if (k == "life" && n >= 7 && cur >= 0) {
      int i = toI(f[1]);
      if (i < 1 || i > 6) continue;
      Life& x = s.weather[cur].life[i - 1];
      x.id = toI(f[2]); x.name = f[3]; x.cls = toI(f[4]); x.desc = f[5]; x.detail = f[6];
    } else if (k == "warn" && n >= 2 && cur >= 0) {
      s.weather[cur].warn = f[1];
      if (!local && n >= 3 && !f[2].empty()) writeFile(slotFile(s.weather[cur].slot, ".warningweather"), f[2]);
    } else if (k == "page" && n >= 2 && cur >= 0) {
      if (!local) writeFile(slotFile(s.weather[cur].slot, ".weather"), f[1]);
    } else if (k == "autocity" && n >= 2) {
      s.autoFail = f[1] == "1" ? "1" : "0";
    } else if (k == "chan" && n >= 7) {
      seenChan = true;
      Chan c; c.id = toI(f[1]); c.name = f[2]; c.shortName = f[3]; c.type = toI(f[4]); c.disp = toI(f[5]); c.loc = f[6];
      chans.push_back(c);
    } else if (k == "cal" && n >= 5) {
      if (!local && f[1] < t) continue;
      s.cals.erase(std::remove_if(s.cals.begin(), s.cals.end(), [&f](const Cal& c) { return c.date == f[1]; }), s.cals.end());
      Cal c; c.date = f[1]; c.lunar = f[2]; c.fest = f[3]; c.festUrl = f[4];
      s.cals.push_back(c); bits |= 8;
    } else if (k == "widget" && n >= 6) {
      seenWidget = true;
      Widget x; x.id = toI(f[1]); x.name = f[2]; x.size = toI(f[3]); x.shape = toI(f[4]);
      widgets.push_back(x);
      if (!local && !f[5].empty()) writeFile("WidgetInfo/" + num(x.id), b64dec(f[5]));
    } else if (k == "festival" && n >= 2) {
      s.festival = f[1];
      if (!f[1].empty()) bits |= 0x200;
    } else if (k == "icon" && n >= 3 && !local) {
      if (!f[1].empty() && f[1].find('/') == std::string::npos && f[1] != "." && f[1] != "..")
        writeFile("ChannelIcon/" + f[1], b64dec(f[2]));
    } else if (k == "hotword" && n >= 2) {
      s.hotword = f[1]; bits |= 0x10;
    } else if (k == "searchkey" && n >= 6) {
      if (!seenKey) s.skeys.clear();
      seenKey = true;
      SKey x; x.col = f[1]; x.classId = toI(f[2]); x.className = f[3]; x.keyWord = f[4]; x.url = f[5];
      s.skeys.push_back(x); bits |= 0x10;
    } else if (k == "upgrade" && n >= 3) {
      s.upgradeUrl = f[1]; s.upgradeDays = toI(f[2]); bits |= 0x20;
    } else if (!local) {
      continue;
    } else if (k == "set" && n >= 3) { s.mode = toI(f[1]); s.maxNews = toI(f[2]);
    } else if (k == "phone" && n >= 7) { s.imei = f[1]; s.imsi = f[2]; s.ua = f[3]; s.w = toI(f[4]); s.h = toI(f[5]); s.popularize = f[6];
    } else if (k == "desk") { s.desk.assign(f.begin() + 1, f.end());
    } else if (k == "stats" && n >= 2) { s.stats.clear(); if (!f[1].empty()) for (auto& x : split(f[1], ',')) s.stats.push_back(toI(x));
    } else if (k == "loc" && n >= 4) { s.cell = f[1]; s.gps = f[2]; s.wifi = f[3];
    } else if (k == "cfgcity" && n >= 4) { CfgCity c; c.slot = toI(f[1]); c.name = f[2]; c.code = f[3]; s.cities.push_back(c);
    } else if (k == "cfgchan" && n >= 3) { s.chans.push_back(std::make_pair(f[1], f[2]));
    } else if (k == "cfgicon" && n >= 2) { s.icons.push_back(f[1]);
    } else if (k == "cnt" && n >= 3) { s.newCount[f[1]] = toI(f[2]);
    } else if (k == "gone" && n >= 2) { if (!f[1].empty()) for (auto& x : split(f[1], ',')) s.gone.push_back(toI(x));
    } else if (k == "dl" && n >= 2) { s.downloaded.insert(toI(f[1]));
    } else if (k == "dlp" && n >= 3) { s.dlp[toI(f[1])] = f[2];
    } else if (k == "last" && n >= 2) { s.lastAmount = toI(f[1]);
    } else if (k == "lastch" && n >= 3) { s.lastCh.push_back(std::make_pair(f[1], toI(f[2])));
    }
  }
  if (seenChan) { if (!(chans == s.chanList)) bits |= 0x100; s.chanList = chans; }
  if (seenWidget) { if (!(widgets == s.widgets)) bits |= 0x400; s.widgets = widgets; }
  std::sort(s.weather.begin(), s.weather.end(), [](const City& a, const City& b) { return a.slot < b.slot; });
  if (!local) {
    s.cals.erase(std::remove_if(s.cals.begin(), s.cals.end(), [&t](const Cal& c) { return c.date < t; }), s.cals.end());
    int max = s.maxNews > 0 ? s.maxNews : 100;
    for (auto& c : touched) {
      std::vector<const News*> v = channelNews(s, c);
      std::vector<int> drop;
      for (size_t i = (size_t)max; i < v.size(); i++) drop.push_back(v[i]->id);
      for (int id : drop) { addGone(s, id); eraseNews(s, id); }
    }
  }
  return bits;
}

// ---------------------------------------------------------------- JNI helpers
std::string jstr(JNIEnv* e, jstring js) {
  if (!js) return "";
  jsize n = e->GetStringLength(js);
  const jchar* c = e->GetStringChars(js, nullptr);
  std::string r;
  for (jsize i = 0; i < n; i++) {
    unsigned cp = c[i];
    if (cp >= 0xD800 && cp < 0xDC00 && i + 1 < n && c[i + 1] >= 0xDC00 && c[i + 1] < 0xE000) {
      cp = 0x10000 + ((cp - 0xD800) << 10) + (c[i + 1] - 0xDC00); i++;
    }
    if (cp < 0x80) r += (char)cp;
    else if (cp < 0x800) { r += (char)(0xC0 | (cp >> 6)); r += (char)(0x80 | (cp & 63)); }
    else if (cp < 0x10000) { r += (char)(0xE0 | (cp >> 12)); r += (char)(0x80 | ((cp >> 6) & 63)); r += (char)(0x80 | (cp & 63)); }
    else { r += (char)(0xF0 | (cp >> 18)); r += (char)(0x80 | ((cp >> 12) & 63)); r += (char)(0x80 | ((cp >> 6) & 63)); r += (char)(0x80 | (cp & 63)); }
  }
  e->ReleaseStringChars(js, c);
  return r;
}
jstring mk(JNIEnv* e, const std::string& s) {       // UTF-8 (bad bytes -> U+FFFD) to a Java string
  std::vector<jchar> u;
  for (size_t i = 0; i < s.size();) {
    unsigned char b = (unsigned char)s[i];
    int more = b < 0x80 ? 0 : (b & 0xE0) == 0xC0 ? 1 : (b & 0xF0) == 0xE0 ? 2 : (b & 0xF8) == 0xF0 ? 3 : -1;
    unsigned cp = more == 0 ? b : more == 1 ? (b & 31) : more == 2 ? (b & 15) : (b & 7);
    bool ok = more >= 0 && i + (size_t)more < s.size();
    for (int j = 1; ok && j <= more; j++) {
      unsigned char x = (unsigned char)s[i + j];
      if ((x & 0xC0) != 0x80) ok = false; else cp = (cp << 6) | (x & 63);
    }
    if (!ok) { u.push_back(0xFFFD); i++; continue; }
    i += more + 1;
    if (cp >= 0x10000) { cp -= 0x10000; u.push_back((jchar)(0xD800 + (cp >> 10))); u.push_back((jchar)(0xDC00 + (cp & 0x3FF))); }
    else u.push_back((jchar)cp);
  }
  return e->NewString(u.data(), (jsize)u.size());
}
jstring mkOrNull(JNIEnv* e, const std::string& s) { return s.empty() ? nullptr : mk(e, s); }
jbyteArray bytes(JNIEnv* e, const std::string& s) {
  jbyteArray a = e->NewByteArray((jsize)s.size());
  if (a) e->SetByteArrayRegion(a, 0, (jsize)s.size(), reinterpret_cast<const jbyte*>(s.data()));
  return a;
}
std::string jbytes(JNIEnv* e, jbyteArray a, jint size) {
  if (!a || size <= 0) return "";
  jsize n = std::min((jsize)size, e->GetArrayLength(a));
  std::string r((size_t)n, '\0');
  e->GetByteArrayRegion(a, 0, n, reinterpret_cast<jbyte*>(&r[0]));
  return r;
}
Strs jstrs(JNIEnv* e, jobjectArray a, jint count) {
  Strs r;
  if (!a) return r;
  jsize n = e->GetArrayLength(a);
  if (count >= 0 && count < n) n = count;
  for (jsize i = 0; i < n; i++) {
    jstring x = (jstring)e->GetObjectArrayElement(a, i);
    r.push_back(jstr(e, x));
    e->DeleteLocalRef(x);
  }
  return r;
}

struct Bean {                 // a bean object whose private fields are set directly
  JNIEnv* e; jclass c; jobject o;
  Bean(JNIEnv* env, jclass cls) : e(env), c(cls), o(nullptr) {
    jmethodID m = e->GetMethodID(c, "<init>", "()V");
    if (m) o = e->NewObject(c, m);
  }
  void s(const char* f, const std::string& v, bool nullIfEmpty = false) {
    jfieldID id = e->GetFieldID(c, f, "Ljava/lang/String;");
    if (!id) { e->ExceptionClear(); return; }
    jstring j = nullIfEmpty ? mkOrNull(e, v) : mk(e, v);
    e->SetObjectField(o, id, j);
    if (j) e->DeleteLocalRef(j);
  }
  void i(const char* f, int v) {
    jfieldID id = e->GetFieldID(c, f, "I");
    if (!id) { e->ExceptionClear(); return; }
    e->SetIntField(o, id, v);
  }
  void z(const char* f, bool v) {
    jfieldID id = e->GetFieldID(c, f, "Z");
    if (!id) { e->ExceptionClear(); return; }
    e->SetBooleanField(o, id, v ? JNI_TRUE : JNI_FALSE);
  }
};

// Builds an array of the bean class; fill(bean, index) sets the fields of each element.
template <class F> jobjectArray beans(JNIEnv* e, const char* cls, size_t n, F fill) {
  jclass c = e->FindClass(cls);
  if (!c) return nullptr;
  jobjectArray a = e->NewObjectArray((jsize)n, c, nullptr);
  for (size_t k = 0; a && k < n; k++) {
    Bean b(e, c);
    if (!b.o) break;
    fill(b, k);
    e->SetObjectArrayElement(a, (jsize)k, b.o);
    e->DeleteLocalRef(b.o);
  }
  e->DeleteLocalRef(c);
  return a;
}

void newsBean(Bean& b, const News& n) {
  b.i("newsId", n.id); b.s("title", n.title); b.s("newsTime", n.time); b.s("summary", n.summary);
  b.i("pri", n.pri); b.s("category", n.chan); b.s("source", n.source); b.i("newsFlag", n.flags);
  b.i("newsType", n.type);
  if (!n.noUrl) b.s("url", n.url);
}
jobjectArray newsArray(JNIEnv* e, const std::vector<const News*>& v) {
  return beans(e, "com/uc/news/bean/BNewsInfo", v.size(), [&v](Bean& b, size_t k) { newsBean(b, *v[k]); });
}
void weatherBase(Bean& b, const City& c) {
  b.s("city", c.name); b.i("cityIndex", c.slot); b.s("updateTime", c.update);
  b.s("weatherWarning", c.warn, true);
}
void dayBean(Bean& b, const Day& d) {
  b.s("lowTemp", d.low); b.s("highTemp", d.high); b.i("logoId", d.logo); b.s("weatherDescription", d.desc);
  b.s("wind", d.wind); b.s("weatherTime", d.date); b.i("week", weekday(d.date));
}
void lifeBean(Bean& b, const City& c) {
  static const char* cls[] = {"lifeIndexClass1", "lifeIndexClass2", "lifeIndexClass3", "lifeIndexClass4", "lifeIndexClass5", "lifeIndexClass6"};
  static const char* ids[] = {"lifeIndexID1", "lifeIndexID2", "lifeIndexID3", "lifeIndexID4", "lifeIndexID5", "lifeIndexID6"};
  static const char* nam[] = {"lifeIndexName1", "lifeIndexName2", "lifeIndexName3", "lifeIndexName4", "lifeIndexName5", "lifeIndexName6"};
  static const char* des[] = {"lifeIndexDesc1", "lifeIndexDesc2", "lifeIndexDesc3", "lifeIndexDesc4", "lifeIndexDesc5", "lifeIndexDesc6"};
  static const char* det[] = {"lifeIndexDetail1", "lifeIndexDetail2", "lifeIndexDetail3", "lifeIndexDetail4", "lifeIndexDetail5", "lifeIndexDetail6"};
  for (int i = 0; i < 6; i++) {
    const Life& l = c.life[i];
    b.i(cls[i], l.cls); b.i(ids[i], l.id); b.s(nam[i], l.name); b.s(des[i], l.desc); b.s(det[i], l.detail);
  }
}
const City* cityAt(int pos) {
  const Store& s = S();
  return pos >= 0 && (size_t)pos < s.weather.size() ? &s.weather[(size_t)pos] : nullptr;
}
std::string line(const std::string& k, const std::string& v) { return k + "=" + esc(v) + "\n"; }

}  // namespace

#define JNI(ret, name) extern "C" JNIEXPORT ret JNICALL Java_com_uc_news_service_ServiceJni_##name
#define LOCK std::lock_guard<std::mutex> lock(mu)

// ---------------------------------------------------------------- lifecycle and settings
JNI(void, NewAsy)(JNIEnv* e, jobject, jstring jdir) {
  std::string dir = jstr(e, jdir);
  LOCK;
  delete g;
  g = new Store();
  g->dir = dir;
  std::error_code ec;
  for (const char* sub : {"Body", "ChannelIcon", "WidgetInfo"}) std::filesystem::create_directories(dir + "/" + sub, ec);
  std::ifstream f(dir + "/datacenter.dat", std::ios::binary);
  std::stringstream b; b << f.rdbuf();
  if (merge(*g, b.str(), true) < 0) { std::string d = g->dir; *g = Store(); g->dir = d; }
}

JNI(jint, GetDataCenterInstance)(JNIEnv*, jclass) { LOCK; return g ? 1 : 0; }

JNI(void, setSettingData)(JNIEnv* e, jclass, jobjectArray cities, jobjectArray chans, jint chanCount,
                          jobjectArray icons, jint iconCount, jint mode, jint max) {
  Strs c = jstrs(e, cities, 7), ch = jstrs(e, chans, chanCount), ic = jstrs(e, icons, iconCount);
  LOCK;
  if (!g) return;
  std::vector<CfgCity> cfg;
  for (size_t i = 0; i < c.size(); i++) {
    size_t bar = c[i].find('|');
    CfgCity x; x.slot = (int)i + 1; x.name = c[i].substr(0, bar);
    if (bar != std::string::npos) x.code = c[i].substr(bar + 1);
    if (!x.name.empty()) cfg.push_back(x);
  }
  for (int slot = 1; slot <= 7; slot++) {        // weather of a slot whose city changed is dropped
    auto find = [slot](const std::vector<CfgCity>& v) {
      for (auto& x : v) if (x.slot == slot) return x.name + "|" + x.code;
      return std::string();
    };
    if (find(cfg) != find(g->cities)) dropWeather(*g, slot, true);
  }
  g->cities = cfg;
  g->chans.clear();
  for (auto& x : ch) {
    size_t bar = x.rfind('|');
    g->chans.push_back(bar == std::string::npos ? std::make_pair(x, std::string()) : std::make_pair(x.substr(0, bar), x.substr(bar + 1)));
  }
  g->icons = ic;
  g->mode = mode; g->maxNews = max > 0 ? max : 100;
  save();
}

JNI(void, setPhoneData)(JNIEnv* e, jclass, jstring imei, jstring imsi, jstring ua, jint w, jint h) {
  std::string a = jstr(e, imei), b = jstr(e, imsi), c = jstr(e, ua);
  LOCK;
  if (!g) return;
  g->imei = a; g->imsi = b; g->ua = c; g->w = w; g->h = h;
  save();
}

JNI(void, setUCPopularizeData)(JNIEnv* e, jclass, jstring ua) {
  std::string a = jstr(e, ua);
  LOCK;
  if (!g) return;
  g->popularize = a;
  save();
}

JNI(void, setDeskData)(JNIEnv* e, jclass, jobjectArray strs, jintArray ints) {
  Strs s = jstrs(e, strs, -1);
  std::vector<int> v;
  if (ints) {
    jsize n = e->GetArrayLength(ints);
    std::vector<jint> t((size_t)n);
    if (n) e->GetIntArrayRegion(ints, 0, n, t.data());
    v.assign(t.begin(), t.end());
  }
  LOCK;
  if (!g) return;
  g->desk = s; g->stats = v;
  save();
}

JNI(void, setLocationInfo)(JNIEnv* e, jclass, jstring cell, jstring gps, jstring wifi) {
  std::string a = jstr(e, cell), b = jstr(e, gps), c = jstr(e, wifi);
  LOCK;
  if (!g) return;
  g->cell = a; g->gps = b; g->wifi = c;
  save();
}

// ---------------------------------------------------------------- pull protocol
JNI(jstring, generalRequestBodyData)(JNIEnv* e, jclass, jint type) {
  std::string r;
  {
    LOCK;
    const Store& s = S();
    std::string desk, stats, held, read, del;
    for (size_t i = 0; i < s.desk.size(); i++) desk += (i ? "\t" : "") + esc(s.desk[i]);
    for (size_t i = 0; i < s.stats.size(); i++) stats += (i ? "," : "") + num(s.stats[i]);
    for (auto& n : s.news) {
      if (n.flags & DELETE) continue;
      held += (held.empty() ? "" : ",") + num(n.id);
      if (n.flags & READ) read += (read.empty() ? "" : ",") + num(n.id);
    }
    for (int id : s.gone) del += (del.empty() ? "" : ",") + num(id);
    r = "NEWSDC-REQ 1\n" + line("type", num(type)) + line("mode", num(s.mode)) + line("max", num(s.maxNews)) +
        line("imei", s.imei) + line("imsi", s.imsi) + line("ua", s.ua) + line("screen", num(s.w) + "x" + num(s.h)) +
        line("popularize", s.popularize) + "desk=" + desk + "\n" + line("stats", stats) +
        line("cell", s.cell) + line("gps", s.gps) + line("wifi", s.wifi);
    for (auto& c : s.cities) r += "city=" + num(c.slot) + "\t" + esc(c.name) + "\t" + esc(c.code) + "\n";
    for (auto& c : s.chans) r += "channel=" + esc(c.first) + "\t" + esc(c.second) + "\n";
    for (auto& c : s.icons) r += line("icon", c);
    r += "held=" + held + "\nread=" + read + "\ndeleted=" + del + "\nend\n";
  }
  return mk(e, r);
}

JNI(jint, parsePushMsg)(JNIEnv* e, jclass, jbyteArray data, jint size) {
  std::string t = jbytes(e, data, size);
  LOCK;
  if (!g || t.empty()) return 0;
  int bits = merge(*g, t, false);       // -1 (not an answer) leaves the store untouched
  if (bits < 0) return 0;
  save();
  return bits;
}

JNI(jint, GetAutoUpgradeTime)(JNIEnv*, jclass) {
  LOCK;
  int d = S().upgradeDays;
  return d <= 0 ? 15 : d > 24 ? 24 : d;
}

JNI(jobjectArray, getDynamicChannelList)(JNIEnv* e, jclass) {
  LOCK;
  const std::vector<Chan>& v = S().chanList;
  if (v.empty()) return nullptr;
  return beans(e, "com/uc/news/bean/BChannelInfo", v.size(), [&v](Bean& b, size_t k) {
    const Chan& c = v[k];
    b.i("id", c.id); b.s("name", c.name); b.s("shortName", c.shortName); b.i("type", c.type);
    b.i("displayType", c.disp); b.s("location", c.loc); b.z("select", c.disp == 1);
  });
}

// ---------------------------------------------------------------- news
JNI(jobjectArray, getNewsByChannel)(JNIEnv* e, jclass, jstring chan, jint) {
  std::string c = jstr(e, chan);
  LOCK;
  return newsArray(e, channelNews(S(), c));
}

JNI(jint, getNewsCountByChannel)(JNIEnv* e, jclass, jstring chan) {
  std::string c = jstr(e, chan);
  LOCK;
  return (jint)channelNews(S(), c).size();
}

JNI(void, cleanChannel)(JNIEnv* e, jclass, jstring chan) {
  std::string c = jstr(e, chan);
  LOCK;
  if (!g) return;
  std::vector<int> ids;
  for (auto& n : g->news) if (n.chan == c) ids.push_back(n.id);
  for (int id : ids) { addGone(*g, id); eraseNews(*g, id); }
  g->newCount.erase(c);
  save();
}

JNI(void, setRead)(JNIEnv*, jclass, jint id) {
  LOCK;
  News* n = g ? findNews(*g, id) : nullptr;
  if (!n) return;
  n->flags |= READ;
  save();
}

JNI(void, deleteNews)(JNIEnv*, jclass, jint id) {
  LOCK;
  if (!g || !findNews(*g, id)) return;
  addGone(*g, id); eraseNews(*g, id);
  save();
}

JNI(void, setDelete)(JNIEnv*, jclass, jint id) {
  LOCK;
  News* n = g ? findNews(*g, id) : nullptr;
  if (!n) return;
  n->flags |= DELETE; addGone(*g, id);
  save();
}

JNI(void, UpdateNewsPri)(JNIEnv*, jclass, jint id) {
  LOCK;
  News* n = g ? findNews(*g, id) : nullptr;
  if (!n) return;
  n->pri = 0;
  save();
}

JNI(void, SaveDataAfterOperateNews)(JNIEnv*, jclass) { LOCK; save(); }

JNI(jobjectArray, getImportantNewsByChannel)(JNIEnv* e, jclass) {   // oldest first: the last is the newest
  LOCK;
  std::vector<const News*> v;
  for (auto& n : S().news) if (n.pri >= 2 && !(n.flags & (READ | DELETE))) v.push_back(&n);
  std::sort(v.begin(), v.end(), [](const News* a, const News* b) { return newer(b, a); });
  return newsArray(e, v);
}

JNI(jint, getChannelNewUpdateCount)(JNIEnv* e, jclass, jstring chan) {
  std::string c = jstr(e, chan);
  LOCK;
  auto it = S().newCount.find(c);
  return it == S().newCount.end() ? 0 : it->second;
}

JNI(void, cleanChannelNewUpdateCount)(JNIEnv* e, jclass, jstring chan) {
  std::string c = jstr(e, chan);
  LOCK;
  if (!g || !g->newCount.erase(c)) return;
  save();
}

JNI(void, decrementChannelNewUpdateCount)(JNIEnv* e, jclass, jstring chan) {
  std::string c = jstr(e, chan);
  LOCK;
  if (!g) return;
  auto it = g->newCount.find(c);
  if (it == g->newCount.end()) return;
  if (--it->second <= 0) g->newCount.erase(it);
  save();
}

JNI(jint, getUpdataNewsAmount)(JNIEnv*, jclass) { LOCK; return S().lastAmount; }

JNI(jobjectArray, getUpdataNewsChannel)(JNIEnv* e, jclass) {
  LOCK;
  const auto& v = S().lastCh;
  jclass c = e->FindClass("java/lang/String");
  jobjectArray a = e->NewObjectArray((jsize)v.size(), c, nullptr);
  for (size_t k = 0; a && k < v.size(); k++) {
    jstring j = mk(e, v[k].first);
    e->SetObjectArrayElement(a, (jsize)k, j);
    e->DeleteLocalRef(j);
  }
  return a;
}

JNI(jint, getUpdataNewsType)(JNIEnv*, jclass, jint i) {
  LOCK;
  const auto& v = S().lastCh;
  return i >= 0 && (size_t)i < v.size() ? v[(size_t)i].second : 0;
}

JNI(jobjectArray, getNewsAdditionalColumnByChannel)(JNIEnv* e, jclass, jstring) {
  return e->NewObjectArray(0, e->FindClass("java/lang/Object"), nullptr);
}

// ---------------------------------------------------------------- weather
JNI(jint, getWeatherCityCount)(JNIEnv*, jclass) { LOCK; return (jint)S().weather.size(); }

JNI(jint, getWeatherDayCount)(JNIEnv*, jclass, jint pos) {
  LOCK;
  const City* c = cityAt(pos);
  return c ? (jint)(c->days.size() - (c->days.empty() ? 0 : todayIndex(*c))) : 0;
}

JNI(jobject, getTodayWeatherInfoById)(JNIEnv* e, jclass, jint pos) {
  LOCK;
  const City* c = cityAt(pos);
  jclass cls = c ? e->FindClass("com/uc/news/bean/BWeatherInfo") : nullptr;
  if (!cls) return nullptr;
  Bean b(e, cls);
  if (!b.o) return nullptr;
  weatherBase(b, *c);
  if (!c->days.empty()) dayBean(b, c->days[todayIndex(*c)]);
  b.s("humidiaty", c->hum);
  lifeBean(b, *c);
  return b.o;
}

JNI(jobject, getTodayCurrentWeatherInfoById)(JNIEnv* e, jclass, jint pos) {
  LOCK;
  const City* c = cityAt(pos);
  jclass cls = c ? e->FindClass("com/uc/news/bean/BWeatherInfo") : nullptr;
  if (!cls) return nullptr;
  Bean b(e, cls);
  if (!b.o) return nullptr;
  Day d;
  if (!c->days.empty()) d = c->days[todayIndex(*c)];
  weatherBase(b, *c);
  b.s("weatherTime", d.date); b.i("week", weekday(d.date)); b.s("highTemp", d.high);
  std::string temp = c->hasNow ? c->temp : d.high;
  b.s("lowTemp", temp); b.s("currentTemp", temp);
  b.i("logoId", c->hasNow ? c->logo : d.logo);
  b.s("weatherDescription", c->hasNow ? c->desc : d.desc);
  b.s("wind", c->hasNow ? c->wind : d.wind);
  b.s("humidiaty", c->hum);
  lifeBean(b, *c);
  return b.o;
}

JNI(jobjectArray, getFutureWeatherInfoById)(JNIEnv* e, jclass, jint pos) {
  LOCK;
  const City* c = cityAt(pos);
  size_t from = c && !c->days.empty() ? todayIndex(*c) : 0, n = c ? c->days.size() - from : 0;
  return beans(e, "com/uc/news/bean/BWeatherInfo", n, [c, from](Bean& b, size_t k) {
    weatherBase(b, *c); dayBean(b, c->days[from + k]);
  });
}

JNI(jstring, GetAutoCityFailFlag)(JNIEnv* e, jclass) { LOCK; return mk(e, S().autoFail); }

// ---------------------------------------------------------------- calendar, search, widgets
JNI(jobject, getCalendar)(JNIEnv* e, jclass) {
  LOCK;
  std::string t = today();
  for (auto& c : S().cals) {
    if (c.date != t) continue;
    jclass cls = e->FindClass("com/uc/news/bean/BCalendarInfo");
    if (!cls) return nullptr;
    Bean b(e, cls);
    if (!b.o) return nullptr;
    b.s("mLunarDate", c.lunar, true); b.s("mFestival", c.fest, true); b.s("mFestivalUrl", c.festUrl, true);
    return b.o;
  }
  return nullptr;
}

JNI(jstring, GetSearchInfo)(JNIEnv* e, jclass) { LOCK; return mkOrNull(e, S().hotword); }

JNI(jobjectArray, getNewsAdditionalSearchKey)(JNIEnv* e, jclass, jstring col) {   // the column's keys, else all
  std::string c = jstr(e, col);
  LOCK;
  std::vector<const SKey*> v;
  for (auto& k : S().skeys) if (k.col == c) v.push_back(&k);
  if (v.empty()) for (auto& k : S().skeys) v.push_back(&k);
  return beans(e, "com/uc/news/bean/BNewsAdditionalSearchKey", v.size(), [&v](Bean& b, size_t k) {
    b.s("keyWord", v[k]->keyWord); b.s("className", v[k]->className); b.i("classId", v[k]->classId);
    b.s("searchUrl", v[k]->url, true);
  });
}

JNI(jobjectArray, getWidgetInfoList)(JNIEnv* e, jclass) {
  LOCK;
  const Store& s = S();
  return beans(e, "com/uc/news/bean/BWidgetInfo", s.widgets.size(), [&s](Bean& b, size_t k) {
    const Widget& x = s.widgets[k];
    b.i("id", x.id); b.s("name", x.name); b.i("size", x.size); b.i("shape", x.shape);
    b.i("type", s.downloaded.count(x.id) ? 1 : 0);
  });
}

JNI(void, setWidgetDownloadTypeById)(JNIEnv*, jclass, jint id) {
  LOCK;
  if (!g) return;
  g->downloaded.insert(id);
  save();
}

JNI(jstring, getFestivalWidgetIds)(JNIEnv* e, jclass) { LOCK; return mkOrNull(e, S().festival); }

// ---------------------------------------------------------------- upgrade protocol
JNI(jbyteArray, GeneralUpdateBodyData)(JNIEnv* e, jclass, jint parm, jint type) {
  std::string r;
  {
    LOCK;
    const Store& s = S();
    auto desk = [&s](size_t i, const char* d) { return i < s.desk.size() && !s.desk[i].empty() ? s.desk[i] : std::string(d); };
    r = "NEWSDC-UPG 1\n" + line("product", num(type)) + line("auto", num(parm)) + line("version", desk(1, "2.4.0.48")) +
        line("bid", desk(2, "")) + line("pfid", desk(3, "")) + line("build", desk(4, "")) + line("imei", s.imei) +
        line("ua", s.ua) + line("screen", num(s.w) + "x" + num(s.h)) + line("popularize", s.popularize) + "end\n";
  }
  return bytes(e, r);
}

JNI(jstring, GetUpdateaMsg)(JNIEnv* e, jclass) { LOCK; return mkOrNull(e, S().upgradeUrl); }

JNI(jint, ParseUpdateMsg)(JNIEnv* e, jclass, jbyteArray data, jint size, jint type) {
  std::string t = jbytes(e, data, size);
  Strs lines = split(t, '\n');
  std::string first = lines[0];
  if (!first.empty() && first.back() == '\r') first.pop_back();
  if (first != "NEWSDC 1") return 0;
  for (size_t i = 1; i < lines.size(); i++) {
    std::string l = lines[i];
    if (!l.empty() && l.back() == '\r') l.pop_back();
    Strs f = split(l, '\t');
    if (f[0] != "result" || f.size() < 2) continue;
    if (f[1] == "newest") return 128;
    if (f[1] != "new" || f.size() < 4) return 0;
    LOCK;
    S().dlp[type] = unesc(f[3]);
    save();
    return 64;
  }
  return 0;
}

JNI(jbyteArray, GetDLPUpdateMsg)(JNIEnv* e, jclass, jint type) {
  LOCK;
  auto it = S().dlp.find(type);
  return bytes(e, it == S().dlp.end() ? std::string() : it->second);
}
