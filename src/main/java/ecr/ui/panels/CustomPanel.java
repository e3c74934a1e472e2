package ecr.ui.panels;

import ecr.entities.ecr.Fiscalization;

import javax.swing.JPanel;

/**
 * Base for the application's panels. Every subclass must supply all four hooks below, even as
 * empty bodies, because they are abstract.
 */
public abstract class CustomPanel extends JPanel {
    private static final long serialVersionUID = 2453898245233910858L;

    /**
     * Методата овозможува Раздвижување на компонентите на формата кои припаѓаат на овој панел
     */
    public abstract void enableComponents();

    /**
     * Методата оневозможува Замрзнување на компонентите на формата кои припаѓаат на овој панел
     */
    public abstract void disableComponents();

    /**
     * Методата овозможува менување на големината на компонентите во формулар
     */
    public abstract void resizeComponents();

    /**
     * Поставува импормации во даден форма
     * 
     * @param fiscalization
     */
    public abstract void setFiscalization(Fiscalization fiscalization);

}
