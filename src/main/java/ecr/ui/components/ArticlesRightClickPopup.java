/*
 * Popup menu with one item. When chosen, it reads the selected articles from the shared
 * Constants.articlesTable and passes them to confirmArticles on the ArticlesPanel given to the
 * constructor. The enabled flag fixes whether the item can be clicked for the popup's whole life.
 */
package ecr.ui.components;

import ecr.ecrcommunication.commands.articles.Article;
import ecr.ui.panels.ArticlesPanel;
import ecr.utils.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ArticlesRightClickPopup extends JPopupMenu {

	private static final long serialVersionUID = 609533138462638944L;

	private JMenuItem insert = null;

	private ArticlesPanel articlesPanel = null;

	public ArticlesRightClickPopup(ArticlesPanel articlesPanel, boolean enabled) {
		super();

		this.articlesPanel = articlesPanel;

		insert = new JMenuItem("Потврди селектирани");
		insert.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The selection is read at click time, not when the popup is built.
				Collection<Article> articles = Constants.articlesTable.getSelectedArticles();
				getThis().articlesPanel.confirmArticles(articles);
			}
		});
		insert.setEnabled(enabled);

		add(insert);
	}

	public ArticlesRightClickPopup getThis() {
		return this;
	}
}
