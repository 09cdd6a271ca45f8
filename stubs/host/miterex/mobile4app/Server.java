// Stand-in for the app's server, on 127.0.0.1: json.aspx runs the app's query on an in-memory H2 database,
// appwidgets.aspx answers the days of the stand-in's own table for the id asked. Points the `server` setting at itself.
package miterex.mobile4app;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.json.JSONObject;

public class Server {
	final Connection db;

	public Server() throws Exception {
		db = new org.h2.Driver().connect("jdbc:h2:mem:;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;INIT=RUNSCRIPT FROM 'stubs/server.sql'", new Properties());
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/b/json.aspx", x -> answer(x, "query=", null));
		http.createContext("/b/appwidgets.aspx", x -> answer(x, "id=", "SELECT daynumber, name, descriptiono FROM appwidgets WHERE id = ?"));
		http.start();
		System.setProperty("server", "http://127.0.0.1:" + http.getAddress().getPort());
	}

	public void sql(String sql, Object... args) throws Exception {
		statement(sql, args).execute();
	}

	PreparedStatement statement(String sql, Object... args) throws Exception {
		PreparedStatement s = db.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) s.setObject(i + 1, args[i]);
		return s;
	}

	void answer(HttpExchange x, String name, String days) {
		try {
			String value = x.getRequestURI().getQuery().substring(name.length());
			JSONObject o = new JSONObject();
			ResultSet r = days == null ? statement(value).executeQuery() : statement(days, value).executeQuery();
			while (r.next()) {
				if (days == null) {
					o = row(r, 1);
					break;
				}
				o.put(r.getString(1), row(r, 2));
			}
			byte[] body = o.toString().getBytes("UTF-8");
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		x.close();
	}

	static JSONObject row(ResultSet r, int from) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = from; i <= r.getMetaData().getColumnCount(); i++) o.put(r.getMetaData().getColumnLabel(i), r.getObject(i));
		return o;
	}
}
