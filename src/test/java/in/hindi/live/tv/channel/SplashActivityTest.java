package in.hindi.live.tv.channel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SplashActivityTest extends BaseScreenTest {

    @Test
    public void launchReachesHomeWithTheServersConfig() {
        home();
        assertEquals("stub-player-key", in.hindi.live.tv.channel.comman.Utils.player_api);
    }
}
