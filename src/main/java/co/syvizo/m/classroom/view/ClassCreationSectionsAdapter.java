/*
 * A RecyclerView adapter that lists vocabulary sections as section buttons and reports a tapped
 * section to the listener supplied at construction. The section list is queried once in the
 * constructor and both getItemCount and onBindViewHolder read from it, so sections added to the
 * database later do not appear until a new adapter is made.
 */
package co.syvizo.m.classroom.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionList;
import co.syvizo.m.section.view.SectionButton;

public class ClassCreationSectionsAdapter extends RecyclerView.Adapter<SectionButton.SectionButtonViewHolder>
{

    private static final LLog LOG = LLogImpl.getLogger(ClassCreationSectionsAdapter.class);
    private final SectionClickListener sectionClickListener;
    private SectionList sections;

    public interface SectionClickListener
    {

        void onSectionClicked(Section clickedSection);
    }

    public ClassCreationSectionsAdapter(SectionClickListener sectionClickListener)
    {
        this.sectionClickListener = sectionClickListener;
        // Runs a database query on the thread that creates the adapter; the result is never
        // reloaded.
        this.sections = SectionDao.queryForVocabSections();


        LOG.d("SIZE = " + sections.size());
    }

    @Override
    public int getItemCount()
    {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(SectionButton.SectionButtonViewHolder holder, int position)
    {
        // Declared final so the click listener created below can capture it.
        final Section section = sections.get(position);
        holder.bind(section);
        // A new listener is attached on every bind because holders are recycled, so a reused view
        // reports the section currently bound to it rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ClassCreationSectionsAdapter.this.sectionClickListener.onSectionClicked(section);
            }
        });

        LOG.v("BIND: " + sections.get(position));
    }

    @Override
    public SectionButton.SectionButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The layout's root must be a SectionButton for this cast to succeed.
        SectionButton buttonView = (SectionButton) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_button_view, parent, false);
        return new SectionButton.SectionButtonViewHolder(buttonView);
    }
}
