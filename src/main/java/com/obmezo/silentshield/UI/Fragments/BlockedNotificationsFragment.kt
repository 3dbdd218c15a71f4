/*
 * Shows the log of intercepted notifications as one list split into a blocked group and a
 * whitelisted group, each under its own header row. A view model built on the application's block
 * log repository supplies the items as LiveData. Once the view exists, the fragment observes that
 * data, regroups each update and hands the result to the list adapter, showing a hint label when
 * the log is empty. The back arrow, which lives in the activity's layout, asks the activity to pop
 * this fragment.
 */
package com.obmezo.silentshield.UI.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.Models.BlockLogItem
import com.obmezo.silentshield.R
import com.obmezo.silentshield.SilentShield
import com.obmezo.silentshield.UI.Adapters.BlockLogListAdapter
import com.obmezo.silentshield.ViewModels.BlockLogItemsViewModel
import com.obmezo.silentshield.ViewModels.BlockLogItemsViewModelFactory
import org.koin.android.ext.android.getKoinScope

class BlockedNotificationsFragment : Fragment() {

    private val blockLogItemsViewModel: BlockLogItemsViewModel by viewModels {
        // The view model is created lazily on first access, so this cast runs then and throws if
        // the fragment is detached or hosted by another application class.
        BlockLogItemsViewModelFactory((activity?.application as SilentShield).blockLogRepository)
    }

    private fun getMainActivity(): MainActivity {
        // Throws if the host activity is not a MainActivity.
        return activity as MainActivity
    }

    private val analyticsTracker =
        getKoinScope().get<IAnalytics>()

    override fun onStart() {
        super.onStart()
        // The button is looked up in the activity, not in this fragment's view, and no listener is
        // set if it is absent.
        activity?.findViewById<ImageButton>(R.id.blocked_notifications_fragment_back_arrow)?.setOnClickListener {
            getMainActivity().popFragment(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_blocked_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        val adapter = BlockLogListAdapter(blockLogItemsViewModel, analyticsTracker)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(activity)

        val hint =
            this.getMainActivity().findViewById<TextView>(R.id.blocked_notifications_fragment_hint_label)

        // Tying the observer to viewLifecycleOwner stops updates once the fragment's view is
        // destroyed.
        blockLogItemsViewModel.allItems.observe(viewLifecycleOwner) { items ->
            items?.let {
                // Blocked items first, then whitelisted ones, each group under its own header
                val adapterItems = mutableListOf<BlockLogItem>()
                // For items A(block), B(allow), C(block) the list becomes: Blocked header, A, C,
                // whitelist header, B.
                if (it.isNotEmpty()) {
                    if (it.filter { it.needToBlock }.isNotEmpty()) {
                        adapterItems.add(BlockLogItem(requireContext().getString(R.string.blocked)))
                        adapterItems.addAll(it.filter { it.needToBlock })
                    }

                    if (it.filter { !it.needToBlock }.isNotEmpty()) {
                        adapterItems.add(BlockLogItem(requireContext().getString(R.string.in_whitelist)))
                        adapterItems.addAll(it.filter { !it.needToBlock })
                    }
                }
                adapter.submitList(adapterItems)
                // An empty log submits an empty list and shows the hint.
                hint.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }
}
