package unnamed;

import com.example.drawer.data.DO.PageDetail;

public interface PageDetailContract {

	interface View extends MessageView {

		void setPageDetail(PageDetail pageDetail);

		/**
		 * True opens the page for editing, false returns it to reading.
		 */
		void setEditing(boolean isEditing);
	}

	interface Presenter extends PageView {

		/**
		 * Stores the note's html and title; with an empty title nothing is stored.
		 */
		void savePage(String html, String title);
	}
}
