/*
 * Error handler for fetchPageDetail that still yields a page when the url-analysis request fails.
 * It fills the PageDetail created by fetchPageDetail from the raw input alone and emits it.
 */
package unnamed;

import com.example.drawer.data.DO.PageDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class UrlAnalysisFallback<T, R> implements Function<Throwable, ObservableSource<? extends PageDetail>> {
    final String url;
    final PageDetail page;

    @Override
    public final Observable<PageDetail> apply(Throwable err) {
        Intrinsics.checkParameterIsNotNull(err, "err");
        // A valid url becomes an uncached news page, titled by the url with its domain as source.
        // Any other text becomes a note: its HTML paragraphs are the content, and its summary is
        // the title, or the fixed note label when the summary is empty.
        if (UrlUtil.INSTANCE.isValidUrl(this.url)) {
            this.page.setType("news");
            this.page.setUrl(this.url);
            this.page.setCache(false);
            this.page.setPlatform("");
            this.page.setTitle(this.url);
            this.page.setSource(UrlUtil.INSTANCE.extractDomain(this.url));
            this.page.setJs("");
        } else {
            this.page.setContent(TextFormatter.INSTANCE.toHtmlParagraphs(this.url));
            this.page.setType("note");
            String noteTitle = TextFormatter.INSTANCE.summarize(url);
            this.page.setTitle(noteTitle.length() > 0 ? noteTitle : "随手记");
            this.page.setSource("随手记");
        }

        return Observable.just(this.page);
    }

    UrlAnalysisFallback(String url, PageDetail page) {
        this.url = url;
        this.page = page;
    }
}
