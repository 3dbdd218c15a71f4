package com.obmezo.silentshield.UI.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.SilentShield
import com.obmezo.silentshield.UI.Adapters.ListsItemsListAdapter
import com.obmezo.silentshield.databinding.FragmentListBinding

/**
 * The sites of list_table, each blocked or in the whitelist, with a hint while there are none.
 */
class ListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentListBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the already inflated root instead of keeping the binding in a field, so no view
        // reference outlives the view.
        val binding = FragmentListBinding.bind(view)
        // Null outside MainActivity, in which case back and add do nothing.
        val mainActivity = activity as? MainActivity
        val adapter = ListsItemsListAdapter()
        binding.listFragmentRecyclerview.adapter = adapter
        binding.listFragmentRecyclerview.layoutManager = LinearLayoutManager(activity)
        binding.listFragmentBackArrow.setOnClickListener { mainActivity?.popFragment(this) }
        binding.listFragmentAddItemIcon.setOnClickListener { mainActivity?.showAddListItemDialogFragment() }

        val app = requireContext().applicationContext as SilentShield
        // Observed with viewLifecycleOwner, so the observer ends with the view and observers don't
        // pile up when the view is recreated.
        app.listRepository.items.asLiveData().observe(viewLifecycleOwner) { items ->
            adapter.submitList(items)
            binding.listFragmentHintLabel.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
