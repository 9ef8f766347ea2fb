/*
 * Tests that UserDao keeps one account per id, replacing an account's cookie when the same id is
 * saved again, and deletes by id. It also tests that PrefsHelper's current account switches
 * between stored accounts. A current account saved without a session is resolved only once UserDao
 * holds that id with a cookie.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    /**
     * Builds an account with only id, username and cookie set.
     */
    private static Account account(String id, String username, String cookie) {
        Account account = new Account();
        account.setId(id);
        account.setUsername(username);
        account.setCookie(cookie);
        return account;
    }

    private static List<String> usernames(List<Account> accounts) {
        List<String> names = new ArrayList<>();
        for (Account account : accounts) {
            names.add(account.getUsername());
        }
        return names;
    }

    /** The store keeps each login once, the saved current account switches, logout deletes one. */
    @Test
    public void keepsAndSwitchesAccounts() {
        Context context = RuntimeEnvironment.getApplication();
        UserDao dao = UserDao.getInstance();
        PrefsHelper prefs = PrefsHelper.getInstance();
        dao.saveUser(context, account("1001", "alice", "sessionid=1001%3As; ds_user_id=1001"));
        dao.saveUser(context, account("1002", "bob", "sessionid=1002%3As; ds_user_id=1002"));
        // Saving id 1001 again replaces the first entry rather than adding one: the list stays
        // alice then bob and the cookie becomes the ":t" one.
        dao.saveUser(context, account("1001", "alice", "sessionid=1001%3At; ds_user_id=1001"));
        assertEquals("[alice, bob]", usernames(dao.queryAll(context)).toString());
        assertEquals("sessionid=1001%3At; ds_user_id=1001", dao.findById(context, "1001").getCookie());

        // Makes bob the current account, read back by getUser below.
        prefs.saveUser(context, dao.findById(context, "1002"));
        assertEquals("bob", prefs.getUser(context).getUsername());
        // Logging out alice removes only her row, leaving bob.
        assertTrue(dao.deleteUser(context, "1001"));
        assertEquals("[bob]", usernames(dao.queryAll(context)).toString());

        // A saved account without a session is taken only with the stored account's cookie.
        prefs.saveUser(context, account("1003", "carol", ""));
        assertNull(prefs.getUser(context));
        // Once 1003 is stored with a session, getUser returns carol with the stored cookie.
        dao.insert(context, account("1003", "carol", "sessionid=1003%3As; ds_user_id=1003"));
        assertEquals("sessionid=1003%3As; ds_user_id=1003", prefs.getUser(context).getCookie());
    }
}
