// Stand-in for STAR-CCM+'s StarProgressPresenter.
package star.common.ui;

public class StarProgressPresenter
{
}
