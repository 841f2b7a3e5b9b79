// Stand-in for the game's backend server: the agreement JSON, the legal documents, the web pages the
// app opens (user centre, email register / reset, age pages, announcements) and their form calls.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kr.sdk.tools.Md5Code;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.backend.Backend.fail;
import static standin.backend.Backend.obj;
import static standin.backend.Backend.ok;

/**
 * The page half of {@link Backend}, called under the backend's lock; route answers null for other
 * paths. Pages reach native code as {@code WebViewJavascriptBridge.<method>(data, callbackId)};
 * native answers, and calls page handlers, through {@code window._handleMessageFromNative(message)}.
 */
class Pages {

    private static final Pattern PRIVACY = Pattern.compile("/privacy/([^/]+)/([^/]+)/(agreement\\.json|terms\\.html|privacy\\.html)");
    private static final String BRIDGE_JS = "var cbs={},seq=0,handlers={};\n"
            + "function call(name,data,cb){var id='web_cb_'+(++seq),b=window.WebViewJavascriptBridge;if(cb)cbs[id]=cb;"
            + "if(b&&b[name])b[name](typeof data==='string'?data:JSON.stringify(data||{}),id);else show('no bridge method '+name);}\n"
            + "window._handleMessageFromNative=function(m){if(typeof m==='string')m=JSON.parse(m);"
            + "if(m.responseId){var c=cbs[m.responseId];delete cbs[m.responseId];if(c)c(m.responseData);return;}"
            + "var h=handlers[m.handlerName],r=h?h(m.data):'';"
            + "if(m.callbackId)WebViewJavascriptBridge.response(JSON.stringify({responseId:m.callbackId,responseData:r}));};\n"
            + "function post(path,params,cb){fetch(path,{method:'POST',headers:{'Content-Type':'application/x-www-form-urlencoded'},"
            + "body:new URLSearchParams(params)}).then(function(x){return x.json();}).then(cb).catch(function(e){show(String(e));});}\n"
            + "function show(t){document.getElementById('msg').textContent=t;}\n"
            + "function q(k){return new URLSearchParams(location.search).get(k)||'';}\n"
            + "function val(id){return document.getElementById(id).value;}\n";
    private static final String BIRTHDAY_FORM = "<p>Please enter your date of birth.</p><input id=\"bd\" type=\"date\">"
            + "<button onclick=\"submit()\">Confirm</button>";

    private final Backend backend;

    Pages(Backend backend) {
        this.backend = backend;
    }

    Object route(Backend.Req r) {
        Matcher m = PRIVACY.matcher(r.path);
        if (m.matches() && m.group(3).equals("agreement.json")) {
            return agreement(r, r.base() + "/privacy/" + m.group(1) + "/" + m.group(2) + "/");
        } else if (m.matches()) {
            String title = m.group(3).startsWith("terms") ? "Terms of Service" : "Privacy Policy";
            return page(title, "<p>" + title + " of game " + esc(m.group(1)) + ", channel " + esc(m.group(2)) + ", version "
                    + backend.settings.agreementVersion + ", language " + esc(r.get("language")) + ".</p>", "");
        } else if (r.path.matches("/h5/icons/\\w+\\.png")) {
            String color = String.format("#%06x", (r.path.hashCode() & 0x7f7f7f) | 0x404040);
            return new Backend.Reply("image/svg+xml", "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"48\" height=\"48\">"
                    + "<rect width=\"48\" height=\"48\" rx=\"8\" fill=\"" + color + "\"/></svg>");
        }
        switch (r.path) {
            case "/h5/account-center.html": return accountCenter(r);
            case "/h5/email.html": return emailPage();
            case "/h5/real-name.html": return realNamePage();
            case "/h5/bizsiren.html": return bizsirenPage();
            case "/announcement/list.json": return announcementList(r);
            case "/announcement/index.html": return announcementPage();
            case "/h5/api/email": return emailAccount(r);
            case "/h5/api/real-name": return backend.putPendingBirthday(r.get("realNameKey"), r.get("birthday"));
            case "/h5/api/password":
            case "/h5/api/cancel": return account(r);
            default: return null;
        }
    }

    /** The legal links on the host asked, the version from settings and the update texts. */
    private JSONObject agreement(Backend.Req r, String base) {
        JSONArray links = new JSONArray();
        links.add(obj("title", "Terms of Service", "link", base + "terms.html"));
        links.add(obj("title", "Privacy Policy", "link", base + "privacy.html"));
        String lang = r.get("Accept-Language").isEmpty() ? r.lang : r.get("Accept-Language");
        int version = backend.settings.agreementVersion;
        JSONArray contents = new JSONArray();
        contents.add(obj("langCode", "en", "content", "Our terms and privacy policy were updated (version " + version + ").",
                "isDefault", true));
        if (!lang.equals("en")) {
            contents.add(obj("langCode", lang, "content", "[" + lang + "] Terms and privacy policy, version " + version + ".",
                    "isDefault", false));
        }
        return obj("init", links, "login", links, "privacy", links, "version", version, "contentList", contents,
                "timestamp", String.valueOf(System.currentTimeMillis()));
    }

    private static Backend.Reply page(String title, String body, String script) {
        return new Backend.Reply("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px}button,input{margin:4px;padding:6px}#msg{color:#c00}</style>"
                + "</head><body><h3>" + esc(title) + "</h3>" + body + "<p id=\"msg\"></p><script>" + BRIDGE_JS + script
                + "</script></body></html>");
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The user centre of the accessToken's account. */
    private Backend.Reply accountCenter(Backend.Req r) {
        Backend.Account a = backend.byToken(r.get("accessToken"));
        if (a == null) {
            return page("Account", "<p>Your session has expired.</p>", "call('invalid_token',{});");
        }
        StringBuilder body = new StringBuilder("<p>User ID: <b>" + esc(a.cuid) + "</b> <button onclick=\"call('copyHandle',"
                + "{copyText:'" + esc(a.cuid) + "'})\">Copy</button></p><p>" + esc(a.username) + " " + esc(a.email) + "</p>"
                + "<h4>Linked accounts</h4><ul id=\"binds\"></ul>");
        for (String type : new String[]{"Google", "Facebook", "Twitter", "Line", "Naver"}) {
            body.append("<button onclick=\"call('bindAccount',{type:'").append(type).append("'},function(){show('")
                    .append(type).append(" linked');})\">Link ").append(type).append("</button>");
        }
        body.append("<h4>Password (also for the transfer code = User ID)</h4><input id=\"pw\" type=\"password\">"
                + "<button onclick=\"act('password')\">Save</button><h4>Legal</h4><button onclick=\"agreements()\">Show terms</button>"
                + "<div id=\"links\"></div>");
        if ("1".equals(r.get("isGDPR"))) {
            body.append("<label><input type=\"checkbox\" id=\"gdpr\" onchange=\"call('set_transform_status',{flag:this.checked})\">"
                    + "Allow personalised marketing</label>");
        }
        body.append("<h4>Account</h4><button onclick=\"call('switchAccount',{})\">Switch account</button>"
                + "<button onclick=\"act('cancel')\">Delete account</button>"
                + "<button id=\"done\" style=\"display:none\" onclick=\"call('completeCancellation',{})\">Done</button>");
        String script = "function render(d){var h='';for(var k in d){if(d[k]&&d[k].bind!==undefined)"
                + "h+='<li>'+k+': '+(d[k].bind?'linked':'not linked')+'</li>';}document.getElementById('binds').innerHTML=h;}\n"
                + "render(" + JSONObject.toJSONString(backend.bindData(a)).replace("</", "<\\/") + ");\n"
                + "handlers.getData=function(d){render(JSON.parse(d));return '';};\n"
                + "function act(what){post('/h5/api/'+what,{accessToken:q('accessToken'),password:val('pw')},function(r){"
                + "if(r.code!==0){show(r.msg);return;}if(what==='password'){show('Password saved');call('password_set_success',{});}"
                + "else{show('Your account was deleted.');call('enter_cancellation_complete_page',{});"
                + "document.getElementById('done').style.display='inline';}});}\n"
                + "function agreements(){call('get_agreement',{},function(d){var h='';JSON.parse(d).forEach(function(x){"
                + "h+='<p><a href=\"'+x.link+'\">'+x.title+'</a></p>';});document.getElementById('links').innerHTML=h;});}\n"
                + "var g=document.getElementById('gdpr');if(g)call('get_transform_status',{},function(d){g.checked=JSON.parse(d).flag;});\n";
        return page("Account", body.toString(), script);
    }

    /** follow=register creates an email account, follow=retrieve sets a new password. */
    private static Backend.Reply emailPage() {
        return page("Email account", "<input id=\"email\" type=\"email\" placeholder=\"Email\"><br>"
                + "<input id=\"pw\" type=\"password\" placeholder=\"Password\"><br><button onclick=\"submit()\">OK</button>",
                "var reg=q('follow')==='register';\n"
                + "document.querySelector('h3').textContent=reg?'Create an account':'Reset your password';\n"
                + "if(reg)call('onPageReady',JSON.stringify('emailRegister'));\n"
                + "function submit(){var e=val('email');post('/h5/api/email',{follow:q('follow'),email:e,password:val('pw'),"
                + "projectId:q('projectId')},function(r){if(r.code!==0){show(r.msg);return;}"
                + "call(reg?'email_register_success':'password_reset_success',{email:e});call('close_webview',{});});}\n");
    }

    /** Age gate of a third-party registration (realNameKey in the query). */
    private static Backend.Reply realNamePage() {
        return page("Age verification", BIRTHDAY_FORM, "call('onPageReady',JSON.stringify('ageVerification'));\n"
                + "call('setAgeVerificationPageType',JSON.stringify('sdkAgeVerification'));\n"
                + "handlers.onAgeVerificationBack=function(){return JSON.stringify('false');};\n"
                + "function submit(){post('/h5/api/real-name',{realNameKey:q('realNameKey'),birthday:val('bd')},function(r){"
                + "if(r.code!==0){show(r.msg);return;}call('onAgeVerificationPageLeave',{});call('onAgeVerificationClose',{});});}\n");
    }

    /** Age check of a signed-in account; the token comes from the native payload. */
    private static Backend.Reply bizsirenPage() {
        return page("Age verification", BIRTHDAY_FORM, "call('setAgeVerificationPageType',JSON.stringify('bizsirenAgeVerification'));\n"
                + "var payload={};call('get_bizsiren_payload',{},function(d){payload=JSON.parse(d||'{}');});\n"
                + "function submit(){post('/sdkcom/v2/real-name-info/put.lg',{access_token:payload.access_token||'',"
                + "birthday:val('bd').replace(/-/g,'')},function(r){call('send_bizsiren_res',{code:r.code});if(r.code!==0)show(r.msg);});}\n");
    }

    /** {"url": page, "list": [{"id", "title"}]} as the announcement manager reads it. */
    private JSONObject announcementList(Backend.Req r) {
        JSONArray list = new JSONArray();
        backend.settings.announcements.forEach((id, title) -> list.add(obj("id", id, "title", title)));
        return obj("url", r.base() + "/announcement/index.html", "list", list);
    }

    private Backend.Reply announcementPage() {
        StringBuilder body = new StringBuilder("<ul>");
        for (Map.Entry<String, String> e : backend.settings.announcements.entrySet()) {
            String id = esc(e.getKey());
            body.append("<li id=\"a").append(id).append("\"><a href=\"#\" onclick=\"read('").append(id).append("');return false;\">")
                    .append(esc(e.getValue())).append("</a> <b class=\"dot\"></b></li>");
        }
        body.append("</ul><button onclick=\"call('close_webview',{})\">Close</button>");
        return page("Announcements", body.toString(), "handlers.redPoint=function(d){JSON.parse(d||'[]').forEach(function(id){"
                + "var li=document.getElementById('a'+id);if(li)li.querySelector('.dot').textContent='NEW';});return '';};\n"
                + "function read(id){document.getElementById('a'+id).querySelector('.dot').textContent='';"
                + "call('save_redPoint',JSON.stringify([id]));}\n");
    }

    /** Register (follow=register) or reset the password of an email account; stores the client's hash. */
    private JSONObject emailAccount(Backend.Req r) {
        String email = r.get("email").trim().toLowerCase(Locale.ROOT);
        Backend.Account a = backend.find(r.get("projectId"), "email", email);
        boolean register = r.get("follow").equals("register");
        if (register ? a != null : a == null) {
            return fail(register ? "this email is already registered" : "no account uses this email");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || r.get("password").length() < 6) {
            return fail("enter a valid email and a password of at least 6 characters");
        }
        if (register) {
            a = backend.newAccount(r.get("projectId"), 13, email);
            a.email = email;
            backend.link(a, "email", email);
        }
        a.pwdHash = Md5Code.encodePassword(r.get("password"));
        return ok(new JSONObject());
    }

    /** User centre: set the password (/h5/api/password) or delete the account (/h5/api/cancel). */
    private JSONObject account(Backend.Req r) {
        Backend.Account a = backend.byToken(r.get("accessToken"));
        if (a == null) {
            return Backend.res(-3, "login expired, please sign in again", null);
        }
        if (r.path.endsWith("/cancel")) {
            backend.cancel(a);
        } else if (r.get("password").length() < 6) {
            return fail("the password needs at least 6 characters");
        } else {
            a.pwdHash = Md5Code.encodePassword(r.get("password"));
        }
        return ok(new JSONObject());
    }
}
