/*
 * Fills the PageDetail created by fetchPageDetail from the url-analysis reply. A reply with status
 * 0 and a non-empty url makes the page a news item with the server's url, cache flag, platform,
 * title, source and script. Otherwise, and also on any exception while reading the reply, the
 * original input text is stored as a note.
 */
package unnamed;

import com.example.drawer.data.DO.PageDetail;
import com.example.drawer.data.DO.UrlAnalysisResponse;

import io.reactivex.functions.Function;

final class UrlAnalysisMapper<T, R> implements Function {
    final PageDetail page;
    final String url;

    @Override
    public Object apply(Object response) {
        return this.toPageDetail((UrlAnalysisResponse)response);
    }

    public final PageDetail toPageDetail(final UrlAnalysisResponse urlAnalysis) {
        try {
            // A null url from the reply throws here and is caught below, so that case also ends as
            // a note.
            if (urlAnalysis.getStatus() == 0 && !urlAnalysis.getUrl().equals("")) {
                this.page.setType("news");
                this.page.setUrl(urlAnalysis.getUrl());
                this.page.setCache(urlAnalysis.getCache());
                this.page.setPlatform(urlAnalysis.getPlatform());
                this.page.setTitle(urlAnalysis.getTitle());
                this.page.setSource(urlAnalysis.getSource());
                this.page.setJs(urlAnalysis.getJs());
            } else {
                this.page.setContent(TextFormatter.INSTANCE.toHtmlParagraphs(url));
                this.page.setType("note");
                String noteTitle = TextFormatter.INSTANCE.summarize(url);
                // Example: an empty summary gives the fixed note label as the title, and that
                // label is also set as the source.
                this.page.setTitle(noteTitle.length() > 0 ? noteTitle : "随手记");
                this.page.setSource("随手记");
            }
        } catch (Exception e) {
            this.page.setContent(TextFormatter.INSTANCE.toHtmlParagraphs(url));
            this.page.setType("note");
            String noteTitle = TextFormatter.INSTANCE.summarize(url);
            this.page.setTitle(noteTitle.length() > 0 ? noteTitle : "随手记");
            this.page.setSource("随手记");
        }

        return this.page;
    }

    UrlAnalysisMapper(PageDetail page, String url) {
        this.page = page;
        this.url = url;
    }
}
