package tmpcheck;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void appName() {
    assertEquals("Live Master", RuntimeEnvironment.getApplication().getString(com.tencent.livemaster.R.string.app_name));
    assertEquals(0x7f090427, com.tencent.livemaster.R.string.app_name);
    assertEquals(0x7f0202df, com.tencent.livemaster.R.drawable.save2);
  }
}
