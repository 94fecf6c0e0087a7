/*
 * Exercises the database adapter against the on-disk database file under Robolectric. The first
 * test checks that first use produces chantix.db with the seeded badge rows, and another reads the
 * seeded day-by-day message rows. Later tests cover writes that survive a rebuilt adapter,
 * repeated saves, deletes by date and time, stored medicine info and serializing read results.
 * setUp resets app state before each test, and the first test asserts that no database file exists
 * at that point.
 */
package com.pelletix.chantix.database;

import android.app.Application;

import com.pelletix.chantix.TestApp;
import com.pelletix.chantix.controllers.ChantixController;
import com.pelletix.chantix.models.BadgeInfo;
import com.pelletix.chantix.models.ChantixInfo;
import com.pelletix.chantix.models.CourseDoses;
import com.pelletix.chantix.models.NotificationMsgInfo;
import com.pelletix.chantix.models.RefreshResult;
import com.pelletix.chantix.models.RemindersDetail;
import com.pelletix.chantix.utils.ChantixUtils;
import com.pelletix.chantix.utils.ChantixUtils.BadgeType;
import com.pelletix.chantix.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChantixDBAdapterTest {

    private Application app;

    @Before
    public void setUp() {
        TestApp.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void cleanStartCopiesEncryptsAndOpensTheShippedDatabase() {
        // After the reset no database file exists yet; this is the precondition for the copy.
        assertFalse(app.getDatabasePath("chantix.db").exists());

        // The first query creates the database file as a side effect.
        List<BadgeInfo> badges = ChantixController.getInstance(app).getBadgeInfofromDB();

        assertTrue(app.getDatabasePath("chantix.db").exists());
        // No chantixEncrypt.db file is left behind once the database is ready.
        assertFalse(app.getDatabasePath("chantixEncrypt.db").exists());
        List<BadgeInfo> expected = ChantixUtils.getBadges();
        assertEquals(expected.size(), badges.size());
        // Ids must match the in-code badge list position by position, and every shipped badge
        // starts unearned with a non-empty message.
        for (int i = 0; i < badges.size(); i++) {
            assertEquals(expected.get(i).getmId(), badges.get(i).getmId());
            assertFalse(badges.get(i).getMessage().isEmpty());
            assertFalse(badges.get(i).isReceived());
        }
    }

    @Test
    public void badgeReadsUnsetIsSetByUpdateBadgeAndReadsSet() {
        assertFalse(ChantixUtils.isBadgeSet(app, BadgeType.OVERCOME_URGE));
        ChantixUtils.updateBadge(app, BadgeType.OVERCOME_URGE);
        assertTrue(ChantixUtils.isBadgeSet(app, BadgeType.OVERCOME_URGE));
        // Setting one badge type leaves the other types unset.
        assertFalse(ChantixUtils.isBadgeSet(app, BadgeType.QUIT_SMOKING_BADGE));
    }

    @Test
    public void messageOfDayNIsRowN() {
        ChantixController controller = ChantixController.getInstance(app);
        // The selection AlarmReceiver (type 2) and MotivationalMessageActivity build for day N.
        List<NotificationMsgInfo> day1 = controller.getNotificationMessageInfoFromDB("_id = 1");
        List<NotificationMsgInfo> day2 = controller.getNotificationMessageInfoFromDB("_id = 2");
        List<NotificationMsgInfo> day84 = controller.getNotificationMessageInfoFromDB("_id = 84");
        // Day N maps to row _id N; row 1 carries a notification path, while row 2 has an empty
        // one.
        assertEquals("Day 1: welcome. Tap Thanks to see how your medicine works.", day1.get(0).getmMessage());
        assertEquals("showMOAImages", day1.get(0).getmNotificationPath());
        assertEquals("Take your medicine after eating, with a full glass of water.", day2.get(0).getmMessage());
        assertEquals("", day2.get(0).getmNotificationPath());
        assertEquals("Twelve weeks done. Congratulations on finishing the course.", day84.get(0).getmMessage());
        // There are 84 rows, one for each day of a 12-week course (12 × 7 = 84), so _id 85 matches
        // nothing.
        assertTrue(controller.getNotificationMessageInfoFromDB("_id = 85").isEmpty());
    }

    @Test
    public void restartOpensTheStoredFileWithoutCopyingTheAssetAgain() {
        // The list holds the SHA-256 hash, and validateBarcode is later given the plain code, so
        // that check must hash its input to find a match.
        String hash = ChantixUtils.encryptSHA256("test-only-code-52");
        ChantixUtils.updateBadge(app, BadgeType.INFORMATION_VAULT);
        ChantixController.getInstance(app).validateBarcodeTest(Collections.singletonList(hash));

        // A new process: the helper, adapter and controller are built again over the existing file.
        TestApp.reset();
        // The badge and code written before the reset are read back after it, so both writes
        // reached the file.
        assertTrue(ChantixUtils.isBadgeSet(app, BadgeType.INFORMATION_VAULT));
        assertTrue(ChantixController.getInstance(app).validateBarcode("test-only-code-52"));
        assertFalse(app.getDatabasePath("chantixEncrypt.db").exists());
    }

    @Test
    public void savesWithoutADeleteListLeaveTheDatabaseOpenForTheNextCalls() {
        ChantixDBAdapter adapter = ChantixDBAdapter.getInstance(app);
        // getInstance counts two users; each save without a delete list (ChantixUtils.updateReminders
        // saves this way) opens and closes once, so the database stays open.
        adapter.insertReminderInfo(new ArrayList<>(), null, "");
        adapter.insertReminderInfo(new ArrayList<>(), null, "");

        // The badge write and the message read run on the same adapter after the two saves, and
        // both must succeed.
        adapter.updateBadge(BadgeType.DOWLOAD_APP);
        assertTrue(adapter.isBadgeSet(BadgeType.DOWLOAD_APP));
        assertEquals(1, adapter.getNotificationMessageInfoFromDB("_id = 3").size());
    }

    @Test
    public void aTwoDoseCourseSavedThreeTimesIsStoredWhole() {
        ChantixDBAdapter adapter = ChantixDBAdapter.getInstance(app);
        RefreshResult course = new RefreshResult();
        course.setmCourseDosesList(new ArrayList<>(Arrays.asList(
                new CourseDoses(8, 0, "8:00 AM", null, null), new CourseDoses(20, 0, "8:00 PM", null, null))));
        // Three inserts of the same two doses leave two rows, so each insert replaces the stored
        // course; appending would have left 6.
        for (int i = 0; i < 3; i++) {
            adapter.insertCourseDosesInfo(course);
        }
        assertEquals(2, adapter.getCourseDosesInfo().getmCourseDosesList().size());
    }

    @Test
    public void deletingAReminderByDateAndTimeKeepsTheOtherDoseOfThatDay() {
        ChantixDBAdapter adapter = ChantixDBAdapter.getInstance(app);
        RemindersDetail morning = new RemindersDetail("May 04,2025", "8:00 AM", 8, 0, "0", null, null);
        RemindersDetail evening = new RemindersDetail("May 04,2025", "8:00 PM", 20, 0, "0", null, null);
        // With CHECK_DATE_TIME, deleting matches on both date and time, so removing the 8:00 AM
        // row leaves the 8:00 PM row of the same date.
        adapter.insertReminderInfo(new ArrayList<>(Arrays.asList(morning, evening)), new ArrayList<>(), Constant.CHECK_DATE_TIME);
        // A null insert list with a delete list only deletes.
        adapter.insertReminderInfo(null, new ArrayList<>(Arrays.asList(morning)), Constant.CHECK_DATE_TIME);
        // A null selection reads every row.
        List<RemindersDetail> left = adapter.getReminderInfo(null);
        assertEquals(1, left.size());
        assertEquals("8:00 PM", left.get(0).getReminderTime());
    }

    @Test
    public void storedMedicineInfoReadsBackItsTypeAndNames() {
        ChantixDBAdapter adapter = ChantixDBAdapter.getInstance(app);
        ChantixInfo seed = ChantixUtils.getChantixInfo().get(0);
        adapter.insertChantixInfo(ChantixUtils.getChantixInfo());
        ChantixInfo read = adapter.getChantixInfo().get(0);
        // Compares the type and both names of the first seed entry after a round trip through the
        // table.
        assertEquals(Arrays.asList(seed.getmMedType(), seed.getmShortMedName(), seed.getmCommonMedName()),
                Arrays.asList(read.getmMedType(), read.getmShortMedName(), read.getmCommonMedName()));
    }

    @Test
    public void aRefreshResultOfStoredBadgesSerializes() throws Exception {
        RefreshResult result = new RefreshResult();
        result.setBadgeInfoList(ChantixDBAdapter.getInstance(app).getBadgeInfo());
        // Passes as long as writeObject throws nothing, so the result and every badge in its list
        // must be Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(result);
    }
}
