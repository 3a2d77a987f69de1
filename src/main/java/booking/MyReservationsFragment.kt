package booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.view.DateReservationAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.booking.ReservationHistoryData
import com.zalnerix.common.entities.api.booking.Schedule

/** The member's upcoming reservations, grouped by date; each card expands and can be cancelled; one opened from the diary shows expanded. */
class MyReservationsFragment : BookingFragment() {
    private var groups = arrayListOf<Pair<String, ArrayList<Schedule>>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_reservations, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_my_reservations).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        viewModel.reservations.observe(viewLifecycleOwner, Observer(this::showReservations))
        viewModel.favoriteUpdate.observe(viewLifecycleOwner, Observer { viewModel.loadReservations() })
        viewModel.loadReservations()
    }

    private fun showReservations(data: ReservationHistoryData?) {
        setLoading(false)
        groups = ArrayList(data?.aaData.orEmpty().map { it.dateProgram to ArrayList(it.schedules) })
        requireView().findViewById<View>(R.id.tv_no_reservations).visibility =
            if (groups.isEmpty()) View.VISIBLE else View.GONE
        // Opened on one reservation (idBooking, its schedule), that card shows expanded.
        val idBooking = arguments?.getInt("idBooking") ?: 0
        requireView().findViewById<RecyclerView>(R.id.rv_my_reservations).apply {
            adapter = DateReservationAdapter(groups, this@MyReservationsFragment).apply { selectedActivityIds.add(idBooking) }
            groups.indexOfFirst { group -> group.second.any { it.id == idBooking } }.takeIf { it >= 0 }?.let { scrollToPosition(it) }
        }
    }

    /**
     * The seats of a card were read into its own reservation: that date is drawn again, the card
     * open with its seat. Any other change (a cancellation) reads the list again.
     */
    override fun showSchedule(schedule: Schedule, position: Int) {
        if (groups.getOrNull(position)?.second?.any { it === schedule } == true) {
            requireView().findViewById<RecyclerView>(R.id.rv_my_reservations).adapter?.notifyItemChanged(position)
        } else {
            viewModel.loadReservations()
        }
    }

    override fun positionOf(schedule: Schedule): Int =
        groups.indexOfFirst { group -> group.second.any { it.id == schedule.id } }
}
