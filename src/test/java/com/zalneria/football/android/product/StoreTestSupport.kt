package com.zalneria.football.android.product

import android.net.Uri
import android.os.Looper
import com.zalneria.football.android.R
import com.zalneria.football.android.data.datasources.factory.WsConfiguration
import com.zalneria.football.android.domain.model.config.Config
import com.zalneria.football.android.domain.model.user.MainUser
import com.zalneria.football.android.domain.model.user.UserSignSource
import com.zalneria.football.stubserver.StubServer
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The store tests' signed-in user against the stub web service started in-process on the port of ws_base_url. */
object StoreTestSupport {

    /** Seeded user with 5,000 points, an address, the partner offer and two orders. */
    const val EMAIL = "alice@example.com"

    fun signIn(email: String = EMAIL, password: String = "password1") {
        val app = RuntimeEnvironment.getApplication()
        StubServer.start(Uri.parse(app.getString(R.string.ws_base_url)).port)
        WsConfiguration.PRODUCTION.getApiDatasource(app).logout()
        val datasource = WsConfiguration.PRODUCTION.getApiDatasource(app)
        datasource.loginWithCredentials(UserSignSource(email, password))
        waitFor { MainUser.getCurrentUser() != null }
        datasource.getConfiguration()
        waitFor { Config.getCurrentConfig() != null }
    }

    /** Lets the calls still running finish first: a late answer would bring back this test's user. */
    fun tearDown() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        WsConfiguration.PRODUCTION.getApiDatasource(RuntimeEnvironment.getApplication()).logout()
        StubServer.stop()
    }

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", condition())
    }
}
