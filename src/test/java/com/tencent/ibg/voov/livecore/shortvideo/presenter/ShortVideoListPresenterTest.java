package com.tencent.ibg.voov.livecore.shortvideo.presenter;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.BaseShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A short-video list screen pages through its feed with the presenter: the first page is asked
 * without a cursor, each later page continues from the cursor the last page returned, and once a
 * page says the feed has ended no further page is asked for. The feed's manager answers from two
 * pages here, as the feed managers of the screens answer from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoListPresenterTest {

    private final List<String> asked = new ArrayList<>();
    private final List<Integer> shown = new ArrayList<>();

    private final BaseShortVideoManager feed = new BaseShortVideoManager() {
        @Override
        public <T extends SVBaseModel> void requestList(int sequence, String id, int pageSize, int pageIndex,
                                                        ShortVideoRequester.ListCallback<T> callback) {
            asked.add(sequence + ":" + id);
            ArrayList<T> page = new ArrayList<>();
            boolean first = id.isEmpty();
            for (int i = 0; i < (first ? 10 : 4); i++) {
                page.add((T) new SVBaseModel((first ? "a" : "b") + i));
            }
            BaseListTimeStampParams cursor = new BaseListTimeStampParams()
                    .setItemId(first ? "a9" : "b3").setItemTs(first ? 900 : 400).setDataEnd(!first);
            callback.onSuccess(page, sequence, cursor);
        }

        @Override
        public void preload(PreloadPageInfo preloadInfo) {
        }
    };

    @Before
    public void setUp() {
        LocalServer.startApp();
    }

    @Test
    public void feedLoadsPageByPageAndStopsAtItsEnd() {
        ShortVideoListPresenter<SVBaseModel> presenter = new ShortVideoListPresenter<>(
                new ShortVideoListPresenter.ListCallback<SVBaseModel>() {
                    @Override
                    public void loadSVList(ArrayList<SVBaseModel> result, int errCode) {
                        shown.add(result == null ? -1 : result.size());
                    }

                    @Override
                    public void loadSingleSV(SVBaseModel data) {
                    }

                    @Override
                    public void loadSvInfoFailed(String videoId, int errCode, String errMsg) {
                    }
                });
        presenter.setListManager(feed);

        presenter.loadList();
        presenter.loadList();
        presenter.loadList();

        assertEquals(2, asked.size());
        assertEquals("0:", asked.get(0));
        assertEquals("1:a9", asked.get(1));
        assertEquals(10, (int) shown.get(0));
        assertEquals(4, (int) shown.get(1));
        assertEquals(2, shown.size());
    }
}
