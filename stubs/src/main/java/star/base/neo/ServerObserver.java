// Stand-in for STAR-CCM+'s ServerObserver.
package star.base.neo;

public class ServerObserver
{
}
