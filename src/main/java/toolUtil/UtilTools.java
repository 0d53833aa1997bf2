/*
 * Supplies one lazily built OkHttpClient for all callers. An interceptor on that client can send
 * calls meant for the built-in service host and port to another host:port instead. That target is
 * read from the system property server on each request.
 */
package toolUtil;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 网络请求工具
 */
public class UtilTools {

	private static OkHttpClient client;

	/**
	 * 全部请求共用的OkHttpClient。设置了系统属性server(host:port)时，
	 * 发往203.0.113.5:8028的请求改发到server
	 */
	public static synchronized OkHttpClient getClient() {
		// synchronized together with the null check means the client and its interceptor are
		// created only once, even when several threads make the first call at the same time.
		if (client == null) {
			client = new OkHttpClient();
			client.interceptors().add(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request request = chain.request();
					// The property is read on every request, so changing it affects the next call
					// without rebuilding the client.
					String server = System.getProperty("server");
					HttpUrl url = request.httpUrl();
					if (server != null && url.host().equals("203.0.113.5") && url.port() == 8028) {
						// The value is split at the last colon: "localhost:9000" gives host
						// "localhost" and port 9000. A value without a colon gives i = -1, and
						// substring then throws.
						int i = server.lastIndexOf(':');
						url = url.newBuilder().host(server.substring(0, i))
								.port(Integer.parseInt(server.substring(i + 1))).build();
						request = request.newBuilder().url(url).build();
					}
					return chain.proceed(request);
				}
			});
		}
		return client;
	}
}
